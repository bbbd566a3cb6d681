/*
 * Gives LabelsView the text of each skill label, which is the item's label as it stands; the
 * position, the TextView and the stored activity are not used.
 */
package com.quadevio.tosdex.iconlist;

import android.widget.TextView;

import com.quadevio.libs.labelsview.LabelsView;

class SkillLabelTextProvider implements LabelsView.LabelTextProvider<SkillFilterItem> {
	final SkillSearchActivity activity;

	SkillLabelTextProvider(SkillSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence getLabelText(TextView label, int position, SkillFilterItem data) {
		return data.label;
	}
}
