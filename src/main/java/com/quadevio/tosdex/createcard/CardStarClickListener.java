/*
 * Opens a single-choice star dialog from the card_star array, checking item baseHp - 1 so a baseHp
 * of 1 checks the first item, and passes picks to CardStarChoiceListener.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quadevio.tosdex.R;

class CardStarClickListener implements View.OnClickListener {
	final CreateCardActivity activity;

	CardStarClickListener(CreateCardActivity createCardActivity) {
		activity = createCardActivity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setSingleChoiceItems(R.array.card_star, activity.card.baseHp - 1,
				new CardStarChoiceListener(this));
		Dialog dialog = builder.create();

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
