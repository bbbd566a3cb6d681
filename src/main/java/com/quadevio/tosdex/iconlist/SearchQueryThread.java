/*
 * Runs one keyword search off the UI thread. It polls every 100 ms until the thread it replaced
 * has ended, then filters and sorts the card list and posts a SearchUpdateRunnable to the UI
 * thread. An interrupt from a newer query skips every step not yet begun.
 */
package com.quadevio.tosdex.iconlist;

import android.text.Editable;

/**
 * Filters and sorts the cards for one query text, after the previous query's thread has ended.
 */
class SearchQueryThread extends Thread {
	final SearchTextWatcher watcher;
	final Thread previousThread;
	final Editable text;

	SearchQueryThread(SearchTextWatcher watcher, Thread previousThread, Editable text) {
		this.watcher = watcher;
		this.previousThread = previousThread;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			if (previousThread != null) {
				while (previousThread.isAlive()) {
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
