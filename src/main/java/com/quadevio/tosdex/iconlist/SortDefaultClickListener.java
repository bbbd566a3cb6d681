package com.quadevio.tosdex.iconlist;

import android.view.View;

class SortDefaultClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	SortDefaultClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Type 0 is committed synchronously before updateSortLabel, then the views redraw and every
		// panel closes.
		activity.settings.edit().putInt("SortType", 0).commit();
		activity.updateSortLabel();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
		
		activity.maskLayout.setVisibility(View.GONE);
		activity.leftPanel.setVisibility(View.GONE);
		activity.sortRightPanel.setVisibility(View.GONE);
	}
	
}
