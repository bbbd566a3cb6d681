/*
 * Long-press listener bound to one card cell. It reports its flat card index to the adapter's item
 * listener and returns that listener's result. With no listener it returns false, so the press is
 * not consumed.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class CardItemLongClickListener implements View.OnLongClickListener {
	final MyCardListAdapter adapter;
	final int position;
	CardItemLongClickListener(MyCardListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View v) {
		if (adapter.listener != null) {
			return adapter.listener.onItemLongClick(position);
		} else {
			return false;
		}
	}
}
