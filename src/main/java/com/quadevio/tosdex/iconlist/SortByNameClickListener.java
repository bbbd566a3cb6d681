package com.quadevio.tosdex.iconlist;

import android.view.View;

class SortByNameClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	SortByNameClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Type 1 is committed synchronously before sortItems, then the views redraw and every
		// panel closes.
		activity.settings.edit().putInt("SortType", 1).commit();
		activity.sortItems();
		activity.refreshList();
		activity.refreshGrid();
		activity.refreshCounts();
		
		activity.sortPanel.setVisibility(View.GONE);
		activity.filterPanel.setVisibility(View.GONE);
		activity.searchPanel.setVisibility(View.GONE);
	}
	
}
