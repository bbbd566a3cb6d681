/*
 * Opens the card browser over the given card list, starting at index 5, or at the last card if the
 * list is shorter.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenFilterListListener implements View.OnClickListener {
	final NextListAdapter adapter;
	final ArrayList cards;
	
	OpenFilterListListener(NextListAdapter adapter, ArrayList cards) {
		this.adapter = adapter;
		this.cards = cards;
	}
	
	@Override
	public void onClick(View view) {
		Intent newIntent = new Intent(adapter.activity, ShowCardsFragmentActivity.class);
		newIntent.putExtra("filterList", cards);
		newIntent.putExtra("mode", 0);
		// Three materials plus the target give size 4, so the start is min(5, 3) = 3, the target;
		// an empty list would give -1.
		newIntent.putExtra("position", 5 > cards.size() - 1 ? cards.size() - 1 : 5);
		newIntent.putExtra("canClose", true);
		adapter.activity.startActivityForResult(newIntent, 99);
	}
}
