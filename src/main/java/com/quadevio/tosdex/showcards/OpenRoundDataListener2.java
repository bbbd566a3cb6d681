/*
 * Opens RoundDataListActivity titled with the shown card's flavorText, passing the string "{}"
 * under "dataDic". It is started from the fragment without waiting for a result.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.rounddata.RoundDataListActivity;

class OpenRoundDataListener2 implements View.OnClickListener {
	final CardDetailFragment fragment;

	OpenRoundDataListener2(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), RoundDataListActivity.class);
		intent.putExtra("title", fragment.card.flavorText);
		intent.putExtra("dataDic", "{}");
		fragment.startActivity(intent);
	}
}
