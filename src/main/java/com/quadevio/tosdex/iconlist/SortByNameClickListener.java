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
		// Type 1 is committed synchronously before updateSortLabel, then the views redraw and every
		// panel closes.
		activity.settings.edit().putInt("SortType", 1).commit();
		activity.updateSortLabel();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
		
		activity.maskLayout.setVisibility(View.GONE);
		activity.leftPanel.setVisibility(View.GONE);
		activity.sortRightPanel.setVisibility(View.GONE);
	}
	
}
