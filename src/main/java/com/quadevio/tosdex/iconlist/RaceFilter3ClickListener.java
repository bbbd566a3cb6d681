package com.quadevio.tosdex.iconlist;

import android.graphics.PorterDuff;
import android.view.View;

class RaceFilter3ClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	RaceFilter3ClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.disableAllRaces();
		
		// When all were on, they were just turned off, so the first tap leaves only this one on.
		boolean newState = ! activity.settings.getBoolean("FITERTYPE_RACE3", true);
		activity.settings.edit().putBoolean("FITERTYPE_RACE3", newState).commit();
		
		// Enabled shows the icon untinted; disabled uses the same dim tint as the other filter
		// icons.
		if (newState) {
			activity.raceIcon3.getDrawable().setColorFilter(null);
		} else {
			activity.raceIcon3.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		}
		
		activity.enableAllRaces();
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
	
}
