/*
 * Dismisses the dialog it was built with when its view is clicked; the owner is stored alongside
 * it.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final CardListDialogOpener owner;
	final Dialog dialog;
	
	DismissDialogListener(CardListDialogOpener owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
