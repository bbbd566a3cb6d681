/*
 * Forwards every click on the attached view to the list activity's cancelEditMode, whichever view
 * was clicked.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class MyCardListClickListener implements View.OnClickListener {
	final MyCardListActivity activity;

	MyCardListClickListener(MyCardListActivity myCardListActivity) {
		activity = myCardListActivity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelEditMode();
	}
}
