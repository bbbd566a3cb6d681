package com.quadevio.tosdex.iconlist;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refilters the card grid on every change of the keyword box, off the UI thread.
 */
class SearchTextWatcher implements TextWatcher {
	final IconListActivity activity;

	SearchTextWatcher(IconListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The previous query is interrupted and handed to the new one, which waits for it to end.
		Thread previous = activity.searchThread;
		if (previous != null) {
			previous.interrupt();
		}
		activity.searchThread = new SearchQueryThread(this, previous, editable);
		activity.searchThread.start();
	}
}
