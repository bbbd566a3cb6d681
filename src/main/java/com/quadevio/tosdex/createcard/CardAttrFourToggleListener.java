/*
 * Switches the card's skill stage between 4 and 0 on click, refreshes the extra-skill buttons and
 * marks the card as unsaved.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class CardAttrFourToggleListener implements View.OnClickListener {

	public CardAttrFourToggleListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;

	@Override
	public void onClick(View v) {
		// Any stage other than 4, including 3, is replaced by 4.
		if(activity.card.skillStage == 4){
			activity.card.setSkillLevel(0);
		} else {
			activity.card.setSkillLevel(4);
		}
		activity.updateExSkillButtons();
		activity.cardSaved = false;
	}

}
