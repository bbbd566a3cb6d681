package com.quadevio.tosdex.iconlist;

import android.graphics.PorterDuff;
import android.view.View;

class Star3FilterClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	Star3FilterClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.disableAllStars();
		
		// When all were on, they were just turned off, so the first tap leaves only this one on.
		boolean newState = ! activity.settings.getBoolean("FITERTYPE_STAR3", true);
		activity.settings.edit().putBoolean("FITERTYPE_STAR3", newState).commit();
		
		// Enabled shows the icon untinted; disabled uses the same dim tint as the other filter
		// icons.
		if (newState) {
			activity.starIcon3.getDrawable().setColorFilter(null);
		} else {
			activity.starIcon3.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		}
		
		activity.enableAllStars();
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
	
}
