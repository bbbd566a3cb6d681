/*
 * Positive-button handler for BaseActivity's quit prompt; when the user confirms, it calls finish
 * on the activity.
 */
package com.quadevio.tosdex.base;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	ExitClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
