/*
 * Saves sort type 0 under "SortTypeDragon", updates the sort label, re-sorts and rebuilds the
 * pages without filtering again, then closes the sort panels.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class SortMode0Listener implements View.OnClickListener {
    final DragonListActivity activity;

    SortMode0Listener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // commit is synchronous, so the value is stored before the activity's refresh calls run.
        activity.settings.edit().putInt("SortTypeDragon", 0).commit();
        activity.updateSortLabel();
        activity.sortDragons();
        activity.buildPages();
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftLayout.setVisibility(View.GONE);
        activity.sortRightLayout.setVisibility(View.GONE);
    }
}
