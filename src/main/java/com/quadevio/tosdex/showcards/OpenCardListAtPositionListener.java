/*
 * Opens ShowCardsFragmentActivity over the given list at a position fixed at construction, capped
 * at the last index. It uses mode 0 and canClose, and is started from the host activity with
 * request code 99.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenCardListAtPositionListener implements View.OnClickListener {
	final CardDetailFragment fragment;
	final ArrayList cardList;
	final int position;

	OpenCardListAtPositionListener(CardDetailFragment cardDetailFragment, ArrayList list, int pos) {
		fragment = cardDetailFragment;
		cardList = list;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ShowCardsFragmentActivity.class);
		intent.putExtra("filterList", cardList);
		intent.putExtra("mode", 0);
		int intentPosition = position;
		// Only the upper bound is capped: position 7 on a 4-item list becomes 3, while a negative
		// position passes through unchanged.
		if (intentPosition > cardList.size() - 1) {
			intentPosition = cardList.size() - 1;
		}
		intent.putExtra("position", intentPosition);
		intent.putExtra("canClose", true);
		fragment.getActivity().startActivityForResult(intent, 99);
	}
}
