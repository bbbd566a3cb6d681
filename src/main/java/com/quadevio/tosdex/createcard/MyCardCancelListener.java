/*
 * Click handler that closes the dialog it was built with and does nothing else.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.view.View;

class MyCardCancelListener implements View.OnClickListener {
	final ShowMyCardsFragmentActivity activity;
	final Dialog dialog;

	MyCardCancelListener(ShowMyCardsFragmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
