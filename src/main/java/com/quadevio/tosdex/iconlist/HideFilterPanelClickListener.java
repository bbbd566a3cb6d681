package com.quadevio.tosdex.iconlist;

import android.view.View;

class HideFilterPanelClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	HideFilterPanelClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Hides all three panels whatever is open; GONE also frees their layout space.
		activity.sortPanel.setVisibility(View.GONE);
		activity.filterPanel.setVisibility(View.GONE);
		activity.searchPanel.setVisibility(View.GONE);
	}
	
}
