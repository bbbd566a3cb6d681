package com.quadevio.tosdex.iconlist;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final SkillSearchActivity activity;

	ClearSearchClickListener(SkillSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Empty text is a text change, so QueryTextWatcher shows every label again.
		activity.queryInput.setText("");
	}
}
