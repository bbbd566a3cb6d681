/*
 * Starts a FilterThread on each edit of the subtitle search text and hands it the previous thread
 * after interrupting that thread. The newest thread is kept in the activity's filterThread field.
 * The before and during change callbacks do nothing.
 */
package com.quadevio.tosdex.subtitle;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SubTitleListActivity activity;

    SearchTextWatcher(SubTitleListActivity activity) {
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
        // The previous pass is interrupted and handed to the new FilterThread, which waits for it.
        Thread previous = this.activity.filterThread;
        if (previous != null) {
            previous.interrupt();
        }
        // The field is set before start, so the next edit finds this thread and interrupts it.
        this.activity.filterThread = new FilterThread(this, previous, editable);
        this.activity.filterThread.start();
    }
}
