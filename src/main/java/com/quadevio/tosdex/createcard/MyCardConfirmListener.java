/*
 * Click handler that asks ShowMyCardsFragmentActivity to delete its current card and then
 * dismisses the dialog, so the deletion runs first.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.view.View;

class MyCardConfirmListener implements View.OnClickListener {
	final ShowMyCardsFragmentActivity activity;
	final Dialog dialog;

	MyCardConfirmListener(ShowMyCardsFragmentActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.deleteCurrentCard();
		dialog.dismiss();
	}
}
