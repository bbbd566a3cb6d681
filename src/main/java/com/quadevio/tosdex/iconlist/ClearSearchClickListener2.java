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
		// Only empties the field; SearchTextWatcher then reapplies the filters and refreshes the list.
		activity.queryEdit.setText("");
	}
	
}
