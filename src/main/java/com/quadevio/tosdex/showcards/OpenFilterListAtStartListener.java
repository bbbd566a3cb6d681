/*
 * Opens ShowCardsFragmentActivity over the given list from its first item, in mode 0 with canClose
 * set. It is started from the host activity with request code 99, so the result goes to the
 * activity's onActivityResult, not the fragment's.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class OpenFilterListAtStartListener implements View.OnClickListener {
	final CardDetailFragment fragment;
	final ArrayList cardList;

	OpenFilterListAtStartListener(CardDetailFragment cardDetailFragment, ArrayList list) {
		fragment = cardDetailFragment;
		cardList = list;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ShowCardsFragmentActivity.class);
		// The ArrayList goes in as a Serializable extra, so its elements must be serializable for
		// the intent to carry them.
		intent.putExtra("filterList", cardList);
		intent.putExtra("mode", 0);
		intent.putExtra("position", 0);
		intent.putExtra("canClose", true);
		fragment.getActivity().startActivityForResult(intent, 99);
	}
}
