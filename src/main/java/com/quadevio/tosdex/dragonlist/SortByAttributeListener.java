/*
 * Handles the attribute sort button: it saves mode 2, updates the label and the adapter's mode,
 * re-sorts the current filtered list, rebuilds the rows, and hides the mask and both panels.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class SortByAttributeListener implements View.OnClickListener {
	final DragonListActivity activity;

	SortByAttributeListener(DragonListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Committed first because updateSortLabel and sortDragons read the mode back from
		// settings.
		activity.settings.edit().putInt("SortTypeDragon", 2).commit();
		activity.updateSortLabel();
		activity.sortDragons();
		activity.buildPages();
		activity.maskLayout.setVisibility(View.GONE);
		activity.sortLeftLayout.setVisibility(View.GONE);
		activity.sortRightLayout.setVisibility(View.GONE);
	}
}
