/*
 * Opens DragonListActivity from the main activity with a plain explicit intent that carries no
 * extras, each time the bound view is clicked.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.dragonlist.DragonListActivity;

class OpenDragonListListener implements View.OnClickListener {
	final MainActivity activity;

	OpenDragonListListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, DragonListActivity.class);
		activity.startActivity(intent);
	}
}
