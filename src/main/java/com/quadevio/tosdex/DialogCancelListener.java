/*
 * Runs when the update dialog is cancelled, by its cancel button or the back key, and resumes with
 * checkVersion.
 */
package com.quadevio.tosdex;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final UpdateCheckHandler owner;

	DialogCancelListener(UpdateCheckHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.checkVersion();
	}
}
