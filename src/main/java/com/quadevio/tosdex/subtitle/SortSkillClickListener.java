/*
 * Stores sort code 4, relabels the sort bar, rebuilds the list and closes the panel.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class SortSkillClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    SortSkillClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.settings.edit().putInt("SortTypeSubTitle", 4).commit();
        activity.updateSortLabel();
        // Refilter as well as sort: codes 2 to 5 also limit rows by category prefix, so code 4
        // keeps only categories starting with s.
        activity.applyQueryFilter();
        activity.sortSubTitles();
        activity.refreshList();
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftPanel.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
