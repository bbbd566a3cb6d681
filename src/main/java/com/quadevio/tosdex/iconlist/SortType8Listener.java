package com.quadevio.tosdex.iconlist;

import android.view.View;

class SortType8Listener implements View.OnClickListener {
	final IconListActivity activity;

	SortType8Listener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Saves sort type 8 with a blocking commit, refreshes the list and labels, then closes all
		// three panels.
		activity.settings.edit().putInt("SortType", 8).commit();
		activity.updateSortState();
		activity.applyFilters();
		activity.refreshCardGrid();
		activity.updateFilterLabels();
		activity.panelMain.setVisibility(View.GONE);
		activity.panelLeft.setVisibility(View.GONE);
		activity.panelRight.setVisibility(View.GONE);
	}
}
