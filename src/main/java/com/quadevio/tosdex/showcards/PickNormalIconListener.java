/*
 * Opens IconListActivity in mode 3 with the id of the fragment's currentIcon. It is started from
 * the fragment with request code 0, so the result goes to the fragment's onActivityResult.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.iconlist.IconListActivity;

class PickNormalIconListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	PickNormalIconListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), IconListActivity.class);
		intent.putExtra("mode", 3);
		intent.putExtra("normalID", fragment.currentIcon.id);
		fragment.startActivityForResult(intent, 0);
	}
}
