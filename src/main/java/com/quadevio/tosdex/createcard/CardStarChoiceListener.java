/*
 * Handles a pick in the star dialog, where item which maps to baseHp which + 1 (the third item,
 * which 2, gives 3); only a change redraws levelIcon and marks the card unsaved.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

class CardStarChoiceListener implements DialogInterface.OnClickListener {
	final CardStarClickListener parent;

	CardStarChoiceListener(CardStarClickListener cardStarClickListener) {
		parent = cardStarClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.activity.card.baseHp != which + 1) {
			parent.activity.card.baseHp = which + 1;
			parent.activity.setStarIcon(parent.activity.card.baseHp, parent.activity.levelIcon);
			parent.activity.cardSaved = false;
		}
		dialog.dismiss();
	}

}
