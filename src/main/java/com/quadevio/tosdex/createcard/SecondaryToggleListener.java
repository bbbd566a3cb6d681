/*
 * Passes 0 to setSkillLevel when skillStage is already 2 and 2 otherwise, then refreshes the ex
 * skill buttons and marks the card unsaved.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class SecondaryToggleListener implements View.OnClickListener {
	final CreateCardActivity activity;

	SecondaryToggleListener(CreateCardActivity createCardActivity) {
		activity = createCardActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.card.skillStage == 2)
			activity.card.setSkillLevel(0);
		else
			activity.card.setSkillLevel(2);

		activity.updateExSkillButtons();
		activity.cardSaved = false;
	}
}
