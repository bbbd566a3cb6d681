/*
 * Opens a dialog listing the mycards_menu string array that a tap outside can cancel. Item taps go
 * to a MenuItemClickListener, which reaches the activity through this listener.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quadevio.tosdex.R;

class MenuClickListener implements View.OnClickListener {

	final ShowMyCardsFragmentActivity activity;

	MenuClickListener(ShowMyCardsFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(R.array.mycards_menu, new MenuItemClickListener(this));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
