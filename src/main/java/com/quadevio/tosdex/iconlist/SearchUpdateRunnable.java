package com.quadevio.tosdex.iconlist;

import android.view.View;

/**
 * Runs on the UI thread: regroups the rows, refreshes the grid and shows the clear icon only
 * while there is query text.
 */
class SearchUpdateRunnable implements Runnable {
	final SearchQueryThread queryThread;

	SearchUpdateRunnable(SearchQueryThread queryThread) {
		this.queryThread = queryThread;
	}

	@Override
	public void run() {
		IconListActivity activity = queryThread.watcher.activity;
		activity.buildRows();
		activity.refreshAdapter();
		if (queryThread.text.length() > 0) {
			activity.clearQueryIcon.setVisibility(View.VISIBLE);
		} else {
			activity.clearQueryIcon.setVisibility(View.INVISIBLE);
		}
	}
}
