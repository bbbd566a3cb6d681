/*
 * Steps the fragment's currentIndex through 1..N and then redraws the skill icons. N is the number
 * of comma-separated entries in subtitle, plus those in skillTextB when it is not empty.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class CycleIndexListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	CycleIndexListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		int length = fragment.card.subtitle.split(",").length;
		if (fragment.card.skillTextB.length() > 0) {
			length += fragment.card.skillTextB.split(",").length;
		}

		// Example: subtitle "a,b" and skillTextB "c" give N = 3, so the index runs 1, 2, 3, 1.
		if (fragment.currentIndex < length) {
			fragment.currentIndex++;
		} else {
			fragment.currentIndex = 1;
		}

		fragment.updateSkillIcons();
	}
}
