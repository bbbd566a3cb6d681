/*
 * Toggles the card editor's shadow mode on each click through the activity.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class PerformActionListener implements View.OnClickListener {

	PerformActionListener(CreateCardActivity activity){
		this.activity = activity;
	}
	
	private final CreateCardActivity activity;

	@Override
	public void onClick(View v) {
		activity.toggleShadowMode();
	}

}
