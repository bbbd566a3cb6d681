/*
 * Flips the stored sp1 filter flag on each click, repaints its icon to match and refreshes the
 * list.
 */
package com.quadevio.tosdex.iconlist;

import android.graphics.PorterDuff;
import android.view.View;

class Sp1FilterClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	Sp1FilterClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A missing key reads as false, so the first tap stores true and shows the icon with no
		// tint.
		boolean newState = ! activity.settings.getBoolean("FITERTYPE_SP1", false);
		// commit writes synchronously, so the new flag is already stored when applyFilter runs
		// below.
		activity.settings.edit().putBoolean("FITERTYPE_SP1", newState).commit();
		
		if (newState) {
			activity.spIcon1.getDrawable().setColorFilter(null);
		} else {
			activity.spIcon1.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		}
		
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
	
}
