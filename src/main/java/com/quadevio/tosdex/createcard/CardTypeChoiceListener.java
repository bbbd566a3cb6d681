/*
 * Handles a pick in the type dialog by storing the item position itself in hpStat; only a changed
 * value redraws typeIcon and marks the card unsaved, and the dialog always closes.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

class CardTypeChoiceListener implements DialogInterface.OnClickListener {
	final CardTypeClickListener parent;

	CardTypeChoiceListener(CardTypeClickListener cardTypeClickListener) {
		parent = cardTypeClickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (parent.activity.card.hpStat != which) {
			parent.activity.card.hpStat = which;
			parent.activity.setTypeIcon(parent.activity.card.hpStat, parent.activity.typeIcon);
			parent.activity.cardSaved = false;
		}
		dialog.dismiss();
	}

}
