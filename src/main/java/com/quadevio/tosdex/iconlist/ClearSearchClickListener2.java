package com.quadevio.tosdex.iconlist;

import android.view.View;

class ClearSearchClickListener2 implements View.OnClickListener {
	
	final IconListActivity activity;
	
	ClearSearchClickListener2(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only empties the field; nothing here reapplies filters or refreshes the list.
		activity.searchField.setText("");
	}
	
}
