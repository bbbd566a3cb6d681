package com.quadevio.tosdex.dragonlist;

import android.text.Editable;

/**
 * Filters and sorts off the UI thread for one query text. previousThread is the previous
 * query's thread, which this one waits for first.
 */
class QueryThread extends Thread {
	final SearchTextWatcher watcher;
	final Thread previousThread;
	final Editable text;
	
	QueryThread(SearchTextWatcher watcher, Thread previousThread, Editable text) {
		this.watcher = watcher;
		this.previousThread = previousThread;
		this.text = text;
	}
	
	@Override
	public void run() {
		try {
			// Wait for the previous query to finish first
			if (this.previousThread != null) {
				// Polls every 100 ms until the previous query ends, so two queries never filter
				// the shared list at once.
				while(this.previousThread.isAlive()) {
					Thread.sleep(100);
				}
			}
			
			// Checks between steps let an interrupted query stop before its next step. An
			// interrupt during the sleep ends the run without filtering.
			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.filterDragons();
			}
			
			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.sortDragons();
			}

			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.runOnUiThread(new QueryUpdateRunnable(this));			
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
