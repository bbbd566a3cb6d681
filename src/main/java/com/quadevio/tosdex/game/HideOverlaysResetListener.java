/*
 * Click handler that hides the mask frame and both sort panels, then calls the activity's
 * toggleCustomBoard once they are hidden.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class HideOverlaysResetListener implements View.OnClickListener {
    final GameActivity activity;

    HideOverlaysResetListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.maskFrame.setVisibility(View.GONE);
        activity.sortLeftFrame.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
        activity.toggleCustomBoard();
    }
}
