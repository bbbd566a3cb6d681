/*
 * Restarts the search after each edit of the text. The watcher clears the current pages so the
 * list empties at once, interrupts any running query thread, and starts a new QueryThread with the
 * edited text.
 */
package com.quadevio.tosdex.dragonlist;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final DragonListActivity activity;

    SearchTextWatcher(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Thread queryThread = activity.queryThread;
        // Clearing and notifying first keeps stale results off the screen while the new query
        // runs.
        activity.dragonPages.clear();
        this.activity.dragonAdapter.notifyDataSetChanged();
        // queryThread is null on the first edit, so there is nothing to interrupt.
        if (queryThread != null) {
            queryThread.interrupt();
        }
        // The interrupted predecessor is also passed in. The new thread is stored on the activity
        // so the next edit can interrupt it.
        this.activity.queryThread = new QueryThread(this, queryThread, editable);
        this.activity.queryThread.start();
    }
}
