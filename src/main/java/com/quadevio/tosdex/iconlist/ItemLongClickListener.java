/*
 * Forwards a long press on one grid cell to the adapter's item listener and returns its result.
 * With no listener, the press is left unconsumed.
 */
package com.quadevio.tosdex.iconlist;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
	final CardGridAdapter adapter;
	final int position;

	ItemLongClickListener(CardGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {
		if (adapter.listener != null) {
			return adapter.listener.onItemLongClick(position);
		}
		
		return false;
	}
}
