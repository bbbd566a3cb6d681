/*
 * Stores sort code 0, relabels the sort bar, rebuilds the list and closes the panel.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class SortNumberClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    SortNumberClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.settings.edit().putInt("SortTypeSubTitle", 0).commit();
        activity.updateSortLabel();
        // Refilter as well: moving from a category code such as 3 to code 0 brings back every
        // category, and sortSubTitles then sorts by number once.
        activity.applyQueryFilter();
        activity.sortSubTitles();
        activity.refreshList();
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftPanel.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
