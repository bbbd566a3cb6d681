/*
 * Cancels the dialog on click; cancel, unlike dismiss, also runs the dialog's OnCancelListener,
 * such as DialogCancelListener.
 */
package com.quadevio.tosdex;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final UpdateCheckHandler owner;
	final Dialog dialog;

	CancelDialogListener(UpdateCheckHandler owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
