/*
 * Stores sort code 1, relabels the sort bar, rebuilds the list and closes the panel.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class SortHardClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    SortHardClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.settings.edit().putInt("SortTypeSubTitle", 1).commit();
        activity.updateSortLabel();
        // Refilter too, since the code also drives matchesSortType; code 1, like code 0, keeps
        // every category.
        activity.applyQueryFilter();
        activity.sortSubTitles();
        activity.refreshList();
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftPanel.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
