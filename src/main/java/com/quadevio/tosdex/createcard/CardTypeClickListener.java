/*
 * Opens a single-choice type dialog from the card_type array with item hpStat checked, so hpStat
 * doubles as a list position, and passes picks to CardTypeChoiceListener; touching outside closes
 * it.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quadevio.tosdex.R;

class CardTypeClickListener implements View.OnClickListener {
	final CreateCardActivity activity;

	CardTypeClickListener(CreateCardActivity createCardActivity) {
		activity = createCardActivity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setSingleChoiceItems(R.array.card_type, activity.card.hpStat,
				new CardTypeChoiceListener(this));
		Dialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
