/*
 * Click handler that hides the mask frame and both sort panels by setting them GONE, so they also
 * give up their layout space.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class HideOverlaysListener implements View.OnClickListener {
    final GameActivity activity;

    HideOverlaysListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.maskFrame.setVisibility(View.GONE);
        activity.sortLeftFrame.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
