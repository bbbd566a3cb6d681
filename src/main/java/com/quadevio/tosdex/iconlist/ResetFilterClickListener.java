/*
 * Returns every list filter to its starting state and brings the icons and the list in line with
 * it. The stored filters are reset and the series label updated first. Then the icons are
 * repainted, and last the list is refiltered, resorted, rebuilt and redrawn.
 */
package com.quadevio.tosdex.iconlist;

import android.graphics.PorterDuff;
import android.view.View;

class ResetFilterClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	ResetFilterClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.resetFilters();
		activity.updateSeriesLabel();
		
		// The type, race and star icons lose any color filter and draw as they are, which is the
		// look the toggle listeners give an active filter.
		activity.typeIcon0.getDrawable().setColorFilter(null);
		activity.typeIcon1.getDrawable().setColorFilter(null);
		activity.typeIcon2.getDrawable().setColorFilter(null);
		activity.typeIcon3.getDrawable().setColorFilter(null);
		activity.typeIcon4.getDrawable().setColorFilter(null);
		activity.raceIcon0.getDrawable().setColorFilter(null);
		activity.raceIcon1.getDrawable().setColorFilter(null);
		activity.raceIcon2.getDrawable().setColorFilter(null);
		activity.raceIcon3.getDrawable().setColorFilter(null);
		activity.raceIcon4.getDrawable().setColorFilter(null);
		activity.raceIcon5.getDrawable().setColorFilter(null);
		activity.raceIcon6.getDrawable().setColorFilter(null);
		activity.raceIcon7.getDrawable().setColorFilter(null);
		activity.raceIcon8.getDrawable().setColorFilter(null);
		activity.starIcon0.getDrawable().setColorFilter(null);
		activity.starIcon1.getDrawable().setColorFilter(null);
		activity.starIcon2.getDrawable().setColorFilter(null);
		
		activity.starIcon3.getDrawable().setColorFilter(null);
		activity.starIcon4.getDrawable().setColorFilter(null);
		
		// The two sp icons and the skill icon get the multiply tint that the toggle listeners use
		// for an inactive filter.
		activity.spIcon0.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		activity.spIcon1.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		activity.skillIcon.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		
		// This is the same four-step refresh chain, in the same order, that each filter toggle
		// runs after changing its flag.
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
	
}
