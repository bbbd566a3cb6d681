/*
 * Opens a single-choice race dialog with the card's current race checked, and hands each pick to
 * CardRaceChoiceListener along with that starting position.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.quadevio.tosdex.R;

class CardRaceClickListener implements View.OnClickListener{
	final CreateCardActivity activity;

	CardRaceClickListener(CreateCardActivity createCreateCardActivity) {
		activity = createCreateCardActivity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Stays 0 when the race matches no card_race entry, so the first item is checked then.
		int index = 0;
		for (int i = 0; i < activity.getResources().getStringArray(R.array.card_race).length; i++)
			if (activity.getResources().getStringArray(R.array.card_race)[i].equals(activity.card.race)) {
				index = i;
				break;
			}

		builder.setSingleChoiceItems(R.array.card_race, index,
				new CardRaceChoiceListener(this, index));
		Dialog dialog = builder.create();

		// Touching outside the dialog closes it without changing the race.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
