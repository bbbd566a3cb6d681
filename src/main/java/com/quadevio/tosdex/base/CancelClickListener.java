/*
 * Negative-button handler for BaseActivity's quit prompt; it does nothing, so the dialog closes
 * and the activity stays open.
 */
package com.quadevio.tosdex.base;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final BaseActivity activity;

	CancelClickListener(final BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
	}
}
