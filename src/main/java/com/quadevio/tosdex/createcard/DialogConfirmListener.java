/*
 * Dialog button listener that first deletes the activity's selected cards and only then dismisses
 * the dialog.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final MyCardListActivity activity;
	final Dialog dialog;
	DialogConfirmListener(MyCardListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		activity.deleteSelectedCards();
		dialog.dismiss();
	}
}
