/*
 * Opens a list dialog of the activity's series options on each tap. Picks go to a
 * SeriesFilterDialogListener, and tapping outside the dialog dismisses it.
 */
package com.quadevio.tosdex.iconlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class FilterDialogOpenListener implements View.OnClickListener {
	final IconListActivity activity;

	FilterDialogOpenListener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(activity.seriesOptions, new SeriesFilterDialogListener(this));
		Dialog seriesDialog = builder.create();
		seriesDialog.setCanceledOnTouchOutside(true);
		seriesDialog.show();
	}
}
