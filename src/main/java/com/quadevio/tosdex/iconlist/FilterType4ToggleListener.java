package com.quadevio.tosdex.iconlist;

import android.graphics.PorterDuff;
import android.view.View;

class FilterType4ToggleListener implements View.OnClickListener {
	final IconListActivity activity;

	FilterType4ToggleListener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.disableAllTypes();
		// When all were on, they were just turned off, so the first tap leaves only this one on.
		boolean newState = !activity.settings.getBoolean("FITERTYPE_TYPE4", true);
		activity.settings.edit().putBoolean("FITERTYPE_TYPE4", newState).commit();
		if (newState) {
			activity.typeIcon4.getDrawable().setColorFilter(null);
		}
		else {
			// A disabled type is drawn darkened by a grey multiply tint.
			activity.typeIcon4.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
		}
		activity.enableAllTypes();
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
}
