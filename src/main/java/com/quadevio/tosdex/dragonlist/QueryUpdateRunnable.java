/*
 * Runs on the UI thread after a QueryThread has filtered and sorted. It rebuilds the rows from
 * filteredDragons and shows the clear-query icon only while the query text is non-empty.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class QueryUpdateRunnable implements Runnable {
	final QueryThread queryThread;
	
	QueryUpdateRunnable(QueryThread queryThread) {
		this.queryThread = queryThread;
	}
	
	@Override
	public void run() {
		this.queryThread.watcher.activity.buildPages();
		if (this.queryThread.text.length() > 0) {
			this.queryThread.watcher.activity.clearQueryImage.
				setVisibility(View.VISIBLE);
		} else {
			this.queryThread.watcher.activity.clearQueryImage.
				setVisibility(View.INVISIBLE);
		}	
	}
}
