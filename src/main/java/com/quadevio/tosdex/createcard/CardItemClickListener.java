/*
 * Tap listener bound to one card cell. It passes its fixed flat card index to the adapter's item
 * listener when one is set, and does nothing otherwise.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class CardItemClickListener implements View.OnClickListener {
	final MyCardListAdapter adapter;
	final int position;
	CardItemClickListener(MyCardListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onItemClick(position);
		}
	}
}
