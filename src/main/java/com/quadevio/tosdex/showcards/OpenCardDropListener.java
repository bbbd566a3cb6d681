/*
 * Opens RoundDataListActivity for the shown card, with a fixed title and the card's typeCode under
 * "cardName". It is started from the fragment with startActivity, so no result comes back.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.rounddata.RoundDataListActivity;

class OpenCardDropListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	OpenCardDropListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), RoundDataListActivity.class);
		intent.putExtra("title", "掉落關卡一覽");
		intent.putExtra("cardName", fragment.card.typeCode);
		fragment.startActivity(intent);
	}
}
