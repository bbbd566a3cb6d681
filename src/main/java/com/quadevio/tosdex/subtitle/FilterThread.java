/*
 * Runs one search pass off the UI thread: it waits for the thread passed as previous to end, then
 * filters and sorts the activity's list and posts the redraw to the UI thread through
 * UpdateListRunnable.
 */
package com.quadevio.tosdex.subtitle;

import android.text.Editable;

class FilterThread extends Thread {

    final SearchTextWatcher owner;
    final Thread previous;
    final Editable text;

    FilterThread(SearchTextWatcher owner, Thread previous, Editable text) {
        this.owner = owner;
        this.previous = previous;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            // 等待前一次篩選結束
            if (this.previous != null) {
                // Polls every 50 ms so two passes never run their steps together; an interrupt
                // during sleep jumps to the catch and drops this pass.
                while (this.previous.isAlive()) {
                    sleep(50);
                }
            }
            // Each step checks the interrupt flag first, so an interrupted pass skips the steps
            // still left.
            if (!Thread.currentThread().isInterrupted()) {
                owner.activity.applyQueryFilter();
            }
            if (!Thread.currentThread().isInterrupted()) {
                owner.activity.sortSubTitles();
            }
            if (!Thread.currentThread().isInterrupted()) {
                owner.activity.runOnUiThread(new UpdateListRunnable(this));
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
