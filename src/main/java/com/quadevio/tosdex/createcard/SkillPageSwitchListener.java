/*
 * Switches the skill panel between the first skill (levelMode 1) and the second skill (levelMode
 * 2). It swaps the icon and reloads name, cooldown, level and description from the matching card
 * fields. These are the same field pairs EditFieldClickListener reads for each mode. Any other
 * levelMode leaves the panel unchanged.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

import com.quadevio.tosdex.R;

class SkillPageSwitchListener implements View.OnClickListener {

	public SkillPageSwitchListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;


	@Override
	public void onClick(View v) {
		switch (activity.levelMode) {
		case 1:
			activity.levelMode = 2;
			activity.skillIcon.setImageResource(R.drawable.icon_act2);
			// Names get the five-space indent here in both modes.
			activity.skillNameText.setText("     "+activity.card.skillTextB);
			activity.skillCdText.setText(activity.myCard.maxCooldown);
			// The second skill's level view shows minCooldown, the field EditFieldConfirmListener
			// writes for that skill's level.
			activity.skillLevelText.setText(activity.myCard.minCooldown);
			activity.skillDescText.setText(activity.card.skillTextA);
			break;
		case 2:
			activity.levelMode = 1;
			activity.skillIcon.setImageResource(R.drawable.icon_act1);
			activity.skillNameText.setText("     "+activity.card.subtitle);
			activity.skillCdText.setText(activity.myCard.activeCooldown);
			activity.skillLevelText.setText(activity.myCard.activeLevel);
			activity.skillDescText.setText(activity.card.name);
			break;
		default:
			break;
		}
	}

}
