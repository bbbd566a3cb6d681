/*
 * Switches the card's skill stage between 3 and 0 on click, refreshes the extra-skill buttons and
 * marks the card as unsaved.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class CardAttrThreeToggleListener implements View.OnClickListener {

	public CardAttrThreeToggleListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;

	@Override
	public void onClick(View v) {
		// Any stage other than 3, including 4, is replaced by 3.
		if(activity.card.skillStage == 3){
			activity.card.setSkillLevel(0);
		} else {
			activity.card.setSkillLevel(3);
		}
		activity.updateExSkillButtons();
		activity.cardSaved = false;
	}

}
