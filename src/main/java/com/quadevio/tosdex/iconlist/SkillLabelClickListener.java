package com.quadevio.tosdex.iconlist;

import android.widget.TextView;

import com.quadevio.libs.labelsview.LabelsView;

/**
 * A tap on a label selects the skill, or unselects it when it was selected, and saves the choice.
 */
class SkillLabelClickListener implements LabelsView.OnLabelClickListener {
	final SkillSearchActivity activity;

	SkillLabelClickListener(SkillSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLabelClick(TextView label, Object data, int position) {
		SkillFilterItem item = (SkillFilterItem) data;
		item.selected = !item.selected;
		if (item.selected) {
			activity.addSelectedSkill(item.label);
		} else {
			activity.removeSelectedSkill(item.label);
		}
		activity.updateLabels();
		activity.saveSelection();
	}
}
