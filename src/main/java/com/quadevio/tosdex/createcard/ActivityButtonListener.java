/*
 * Click listener that forwards every click, whichever view it came from, to the list activity's
 * edit-mode toggle.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class ActivityButtonListener implements View.OnClickListener {
	final MyCardListActivity activity;
	ActivityButtonListener(MyCardListActivity activity) { this.activity = activity; }
	
	@Override
	public void onClick(View v) {
		activity.toggleEditMode();
	}
}
