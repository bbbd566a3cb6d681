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
		if (activity.enabled) {
			activity.enabled = false;
			Thread t = new ScrollResetThread(this);
			t.start();
		}
		else {
			activity.enabled = true;
			// From the top, go to the last row; from anywhere else, go back to the first.
			if (activity.listView.getFirstVisiblePosition() == 0) {
				activity.listView.smoothScrollToPosition(activity.rows.size() - 1);
			}
			else {
				activity.listView.smoothScrollToPosition(0);
			}
		}
	}
}
