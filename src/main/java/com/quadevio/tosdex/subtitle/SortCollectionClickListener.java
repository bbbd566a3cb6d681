/*
 * Stores sort code 3, relabels the sort bar, rebuilds the list and closes the panel.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class SortCollectionClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    SortCollectionClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.settings.edit().putInt("SortTypeSubTitle", 3).commit();
        activity.updateSortLabel();
        // Refilter as well as sort: codes 2 to 5 also limit rows by category prefix, so code 3
        // keeps only categories starting with c.
        activity.applyQueryFilter();
        activity.sortSubTitles();
        activity.refreshList();
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftPanel.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
