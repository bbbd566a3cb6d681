/*
 * Click listener for dialog buttons that should take no action of their own beyond closing.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

class NoOpDialogListener implements
		DialogInterface.OnClickListener {

	public NoOpDialogListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// nothing to do, the dialog just closes
	}

}
