/*
 * Opens SkillSearchActivity over the icon list when clicked, using a plain intent with no extras
 * or flags.
 */
package com.quadevio.tosdex.iconlist;

import android.content.Intent;
import android.view.View;

class SkillSearchClickListener implements View.OnClickListener {
	
	final IconListActivity activity;
	
	SkillSearchClickListener(IconListActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SkillSearchActivity.class);
		activity.startActivity(intent);
	}
	
}
