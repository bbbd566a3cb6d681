/*
 * Passes 0 to setSkillLevel when skillStage is already 1 and 1 otherwise, then refreshes the ex
 * skill buttons and marks the card unsaved.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class PrimaryToggleListener implements View.OnClickListener {
	final CreateCardActivity activity;

	PrimaryToggleListener(CreateCardActivity createCardActivity) {
		activity = createCardActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.card.skillStage == 1)
			activity.card.setSkillLevel(0);
		else
			activity.card.setSkillLevel(1);

		activity.updateExSkillButtons();
		activity.cardSaved = false;
	}
}
