/*
 * Starts TeamActivity from the main activity on each click of the bound view, with no extras in
 * the intent.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.team.TeamActivity;

class OpenTeamListener implements View.OnClickListener {
	final MainActivity activity;

	OpenTeamListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TeamActivity.class);
		activity.startActivity(intent);
	}
}
