/*
 * Button click handler that dismisses the dialog given at construction; MessageDialog uses it for
 * the confirm button.
 */
package com.quadevio.tosdex.base;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final Dialog dialog;

	DismissClickListener(final Dialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(final View v) {
		dialog.dismiss();
	}
}
