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
		// Settings are cleared first and filters are reapplied last, so the list is rebuilt from
		// the reset state.
		activity.clearFilterSettings();
		activity.resetFilterIcons();
		
		activity.filterIcon1.getDrawable().setColorFilter(null);
		activity.filterIcon2.getDrawable().setColorFilter(null);
		activity.filterIcon3.getDrawable().setColorFilter(null);
		activity.filterIcon4.getDrawable().setColorFilter(null);
		activity.filterIcon5.getDrawable().setColorFilter(null);
		activity.filterIcon6.getDrawable().setColorFilter(null);
		activity.filterIcon7.getDrawable().setColorFilter(null);
		activity.filterIcon8.getDrawable().setColorFilter(null);
		activity.filterIcon9.getDrawable().setColorFilter(null);
		activity.filterIcon10.getDrawable().setColorFilter(null);
		activity.filterIcon11.getDrawable().setColorFilter(null);
		activity.filterIcon12.getDrawable().setColorFilter(null);
		activity.filterIcon13.getDrawable().setColorFilter(null);
		activity.filterIcon14.getDrawable().setColorFilter(null);
		activity.filterIcon15.getDrawable().setColorFilter(null);
		activity.filterIcon16.getDrawable().setColorFilter(null);
		activity.filterIcon17.getDrawable().setColorFilter(null);
		
		// Star filters go back to enabled and untinted, matching their default of true when the
		// key is missing.
		activity.star3Icon.getDrawable().setColorFilter(null);
		activity.star4Icon.getDrawable().setColorFilter(null);
		
		// Sp filters go back to disabled and dimmed, matching the false default the Sp listeners
		// read.
		activity.sp0Icon.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		activity.sp1Icon.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		activity.sp2Icon.getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
		
		activity.applyFilters();
		activity.refreshList();
		activity.refreshGrid();
		activity.refreshCounts();
	}
	
}
