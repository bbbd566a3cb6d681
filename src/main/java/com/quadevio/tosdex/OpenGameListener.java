/*
 * Starts GameActivity from the main activity on each click of the bound view, passing no extras in
 * the intent.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.game.GameActivity;

class OpenGameListener implements View.OnClickListener {
	final MainActivity activity;

	OpenGameListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GameActivity.class);
		activity.startActivity(intent);
	}
}
