/*
 * Saves sort type 3 under SortType, updates the sort label, re-sorts, rebuilds rows and refreshes
 * the adapter. It then hides the mask and both side panels that SlidePanelToggleListener shows.
 */
package com.quadevio.tosdex.iconlist;

import android.view.View;

class SortType3Listener implements View.OnClickListener {
	final IconListActivity activity;

	SortType3Listener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.settings.edit().putInt("SortType", 3).commit();
		activity.updateSortLabel();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
		activity.maskLayout.setVisibility(View.GONE);
		activity.leftPanel.setVisibility(View.GONE);
		activity.sortRightPanel.setVisibility(View.GONE);
	}
}
