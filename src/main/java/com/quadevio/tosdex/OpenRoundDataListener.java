/*
 * Starts RoundDataListActivity with a fixed "title" extra of "關卡資料", the only extra it passes, on
 * each click of the bound view.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.rounddata.RoundDataListActivity;

class OpenRoundDataListener implements View.OnClickListener {
	final MainActivity activity;

	OpenRoundDataListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RoundDataListActivity.class);
		intent.putExtra("title", "關卡資料");
		activity.startActivity(intent);
	}
}
