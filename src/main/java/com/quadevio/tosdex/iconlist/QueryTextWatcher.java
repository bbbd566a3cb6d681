/*
 * On every edit, including clearing the field, it has SkillSearchActivity filter its skills and
 * then redraw the labels, filtering first.
 */
package com.quadevio.tosdex.iconlist;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the skill labels to those containing the typed text.
 */
class QueryTextWatcher implements TextWatcher {
	final SkillSearchActivity activity;

	QueryTextWatcher(SkillSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.filterSkills();
		activity.updateLabels();
	}
}
