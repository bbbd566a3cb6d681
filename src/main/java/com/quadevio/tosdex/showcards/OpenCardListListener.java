/*
 * Opens a card browser over the given card list, starting at the clicked card's index.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenCardListListener implements View.OnClickListener {
	final NextListAdapter adapter;
	final ArrayList cards;
	final int position;
	
	OpenCardListListener(NextListAdapter adapter, ArrayList cards, int position) {
		this.adapter = adapter;
		this.cards = cards;
		this.position = position;
	}
	
	@Override
	public void onClick(View view) {
		Intent newIntent = new Intent(adapter.activity, ShowCardsFragmentActivity.class);
		newIntent.putExtra("filterList", cards);
		newIntent.putExtra("mode", 0);
		int correctPosition;
		// The start index is clamped to the last index, so position 4 in a list of three cards
		// becomes 2.
		if(position > cards.size() - 1) {
			correctPosition = cards.size() - 1;
		} else {
			correctPosition = position;
		}
		newIntent.putExtra("position", correctPosition);
		newIntent.putExtra("canClose", true);
		// Request code 99 is what the result callback receives; mode 0 and canClose travel as
		// extras.
		adapter.activity.startActivityForResult(newIntent, 99);
	}
}
