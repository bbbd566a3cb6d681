/*
 * Calls the activity's openMarket, dismisses the dialog, then finishes the activity, so confirming
 * leaves this screen as well.
 */
package com.quadevio.tosdex;

import android.app.Dialog;
import android.view.View;

class ExitConfirmListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	ExitConfirmListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.openMarket();
		dialog.dismiss();
		activity.finish();
	}
}
