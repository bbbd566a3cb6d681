package com.quadevio.tosdex.iconlist;

import android.view.View;

/**
 * The close button of a chip: unselects its skill and saves the choice.
 */
class SkillTagClickListener implements View.OnClickListener {
	final SkillSearchActivity activity;
	final String skillName;

	SkillTagClickListener(SkillSearchActivity activity, String skillName) {
		this.activity = activity;
		this.skillName = skillName;
	}

	@Override
	public void onClick(View v) {
		for (SkillFilterItem item : activity.skillItems) {
			if (item.label.equals(skillName)) {
				item.selected = false;
			}
		}
		activity.removeSelectedSkill(skillName);
		activity.updateLabels();
		activity.saveSelection();
	}
}
