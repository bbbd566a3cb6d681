/*
 * Dialog button listener that only dismisses its dialog. The stored activity is not used by the
 * click.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MyCardListActivity activity;
	final Dialog dialog;
	DialogDismissListener(MyCardListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
