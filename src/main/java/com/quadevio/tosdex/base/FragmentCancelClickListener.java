/*
 * Negative-button handler for BaseFragmentActivity's quit prompt; it takes no action, so the
 * activity keeps running while the dialog closes.
 */
package com.quadevio.tosdex.base;

import android.content.DialogInterface;

class FragmentCancelClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentActivity activity;

	FragmentCancelClickListener(final BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
	}
}
