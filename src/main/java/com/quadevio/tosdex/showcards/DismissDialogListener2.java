/*
 * Closes the card details dialog built by ShowCardDetailsDialogListener; the owner reference is
 * kept but not read here.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements View.OnClickListener {
	final ShowCardDetailsDialogListener owner;
	final Dialog dialog;

	DismissDialogListener2(ShowCardDetailsDialogListener showDetailsListener, Dialog dlg) {
		owner = showDetailsListener;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
