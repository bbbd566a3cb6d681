/*
 * Opens the stage data list for one stage title, passing the title and an empty JSON object as
 * dataDic.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.rounddata.RoundDataListActivity;

class OpenRoundDataListener implements View.OnClickListener {
	final NextListAdapter adapter;
	final String title;
	
	OpenRoundDataListener(NextListAdapter adapter, String title) {
		this.adapter = adapter;
		this.title = title;
	}
	
	@Override
	public void onClick(View view) {
		Intent newIntent = new Intent(adapter.activity, RoundDataListActivity.class);
		newIntent.putExtra("title", title);
		newIntent.putExtra("dataDic", "{}");
		// Started without a result request, unlike the card browser listeners.
		adapter.activity.startActivity(newIntent);
	}
}
