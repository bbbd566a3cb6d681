/*
 * Closes the sort panels by hiding the mask and both side layouts; no setting is saved and the
 * list is not re-sorted.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class HidePanelsListener implements View.OnClickListener {
    final DragonListActivity activity;

    HidePanelsListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftLayout.setVisibility(View.GONE);
        activity.sortRightLayout.setVisibility(View.GONE);
    }
}
