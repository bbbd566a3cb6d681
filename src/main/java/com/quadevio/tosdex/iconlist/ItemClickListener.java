/*
 * Forwards a tap on one grid cell, with its fixed position, to the adapter's item listener, and
 * does nothing if no listener is set.
 */
package com.quadevio.tosdex.iconlist;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final CardGridAdapter adapter;
	final int position;

	ItemClickListener(CardGridAdapter adapter, int position) {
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
