/*
 * Cancel button of the retry dialog: dismisses the dialog, then finishes the activity.
 */
package com.quadevio.tosdex.video;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final VideosFragmentActivity activity;

	CloseClickListener(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.retryDialog.dismiss();
		activity.finish();
	}
}
