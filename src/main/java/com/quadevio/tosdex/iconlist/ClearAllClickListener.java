package com.quadevio.tosdex.iconlist;

import android.view.View;

/**
 * Unselects every skill, removes every chip and saves the empty choice.
 */
class ClearAllClickListener implements View.OnClickListener {
	final SkillSearchActivity activity;

	ClearAllClickListener(SkillSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (SkillFilterItem item : activity.skillItems) {
			if (item.selected) {
				item.selected = false;
				activity.removeSelectedSkill(item.label);
			}
		}
		activity.updateLabels();
		activity.saveSelection();
	}
}
