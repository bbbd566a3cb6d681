package com.quadevio.tosdex.iconlist;

import android.view.View;

class ScrollToggleListener implements View.OnClickListener {
	final IconListActivity activity;

	ScrollToggleListener(IconListActivity activity) {
		this.activity = activity;
	}
	
	// A second tap within 350 ms scrolls the grid to the opposite end.
	@Override
	public void onClick(View v){
		// First tap opens the window and starts the timer that closes it again.
		if (activity.scrollLocked) {
			activity.scrollLocked = false;
			Thread t = new ScrollResetThread(this);
			t.start();
		}
		else {
			activity.scrollLocked = true;
			// From the top, go to the last card; from anywhere else, go back to the first.
			if (activity.gridView.getFirstVisiblePosition() == 0) {
				activity.gridView.smoothScrollToPosition(activity.cards.size() - 1);
			}
			else {
				activity.gridView.smoothScrollToPosition(0);
			}
		}
	}
}
