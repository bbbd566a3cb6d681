package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.iconlist.IconListActivity;

class PickLeaderIconListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	PickLeaderIconListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), IconListActivity.class);
		// Mode 4 with the card's leader-skill key. The result returns to the fragment with request code 0.
		intent.putExtra("mode", 4);
		intent.putExtra("leader_name", fragment.card.skillName);
		fragment.startActivityForResult(intent, 0);
	}
}
