/*
 * Forwards a click to the host fragment's showBreakDialog, leaving the dialog logic to the
 * fragment.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final CardDetailFragment host;
	CloseDialogListener(CardDetailFragment host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View view) {
		host.showBreakDialog();
	}
}
