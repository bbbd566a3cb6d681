/*
 * Starts IconListActivity with mode 0, while DrawTypeClickListener opens the same activity with
 * mode 5 plus drawType and drawTitle extras.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.iconlist.IconListActivity;

class OpenIconListListener implements View.OnClickListener {
	final MainActivity activity;

	OpenIconListListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, IconListActivity.class);
		intent.putExtra("mode", 0);
		activity.startActivity(intent);
	}
}
