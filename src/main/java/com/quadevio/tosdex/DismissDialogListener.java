/*
 * Closes its dialog with cancel on click, so a cancel listener set on that dialog runs as well.
 */
package com.quadevio.tosdex;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	DismissDialogListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
