package com.quadevio.tosdex.iconlist;

import android.text.Editable;

/**
 * Filters and sorts the cards for one query text, after the previous query's thread has ended.
 */
class SearchQueryThread extends Thread {
	final SearchTextWatcher watcher;
	final Thread thread;
	final Editable text;

	SearchQueryThread(SearchTextWatcher watcher, Thread thread, Editable text) {
		this.watcher = watcher;
		this.thread = thread;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			if (thread != null) {
				while (thread.isAlive()) {
					Thread.sleep(100);
				}
			}

			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.applyFilter();
			}

			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.sortCardList();
			}

			if (!Thread.currentThread().isInterrupted()) {
				watcher.activity.runOnUiThread(new SearchUpdateRunnable(this));
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
