/*
 * Opens ShowCardsFragmentActivity over the given list at index 5, or at the last index when the
 * list is shorter. It runs in mode 0 with canClose set and is started from the host activity with
 * request code 99.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenCardListAtFifthListener implements View.OnClickListener {
	final CardDetailFragment fragment;
	final ArrayList cardList;

	OpenCardListAtFifthListener(CardDetailFragment cardDetailFragment, ArrayList list) {
		fragment = cardDetailFragment;
		cardList = list;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ShowCardsFragmentActivity.class);
		intent.putExtra("filterList", cardList);
		intent.putExtra("mode", 0);
		int position = 5;
		// Example: a 3-item list opens at index 2; an empty list gives -1.
		if (position > cardList.size() - 1) {
			position = cardList.size() - 1;
		}
		intent.putExtra("position", position);
		intent.putExtra("canClose", true);
		fragment.getActivity().startActivityForResult(intent, 99);
	}
}
