/*
 * Positive-button handler for BaseFragmentActivity's quit prompt; confirming calls finish on that
 * activity to close it.
 */
package com.quadevio.tosdex.base;

import android.content.DialogInterface;

class FragmentExitClickListener implements DialogInterface.OnClickListener {

	final BaseFragmentActivity activity;

	FragmentExitClickListener(final BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
