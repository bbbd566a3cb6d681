/*
 * Click handler that passes every tap on its view to the owning activity's preloadImages call.
 */
package com.quadevio.tosdex;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {
	final MainActivity activity;

	ActionButtonListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {
		activity.preloadImages();
	}
}
