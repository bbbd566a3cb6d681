/*
 * Click listener that toggles the activity's selectable flag. When the flag is set, it clears it
 * and starts a thread that sets it again after 350 ms. When the flag is clear, it sets it and
 * scrolls the list: from the top it goes to the position cards.size()-1, and from anywhere else it
 * goes back to the top.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class ScrollToggleListener implements View.OnClickListener {
	final MyCardListActivity activity;
	ScrollToggleListener(MyCardListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.selectable) {
			activity.selectable = false;
			new DelayedFlagResetThread(this).start();
		} else {
			activity.selectable = true;
			if (activity.listView.getFirstVisiblePosition() == 0) {
				activity.listView.smoothScrollToPosition(activity.cards.size()-1);
			} else {
				activity.listView.smoothScrollToPosition(0);
			}
		}
	}
}
