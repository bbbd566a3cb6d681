/*
 * Handles a pick in the race dialog and closes the dialog whatever was picked.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

import com.quadevio.tosdex.R;

class CardRaceChoiceListener implements DialogInterface.OnClickListener{
	final CardRaceClickListener parent;
	final int index;

	CardRaceChoiceListener(CardRaceClickListener cardRaceClickListener, int which) {
		parent = cardRaceClickListener;
		index = which;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// index is the item that was checked when the dialog opened, so picking it again changes
		// nothing; any other pick stores that card_race entry as the race and marks the card
		// unsaved.
		if (index != which) {
			parent.activity.card.race = parent.activity.getResources().getStringArray(R.array.card_race)[which];

			parent.activity.updateRaceIcon();
			parent.activity.cardSaved = false;
		}
		dialog.dismiss();
	}

}
