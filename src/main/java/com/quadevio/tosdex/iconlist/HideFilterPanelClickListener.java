/*
 * Hides the mask layout, the left panel and the sort right panel together by setting each to GONE,
 * so none of them keeps taking up layout space.
 */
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
		activity.maskLayout.setVisibility(View.GONE);
		activity.leftPanel.setVisibility(View.GONE);
		activity.sortRightPanel.setVisibility(View.GONE);
	}
	
}
