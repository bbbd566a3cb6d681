/*
 * Runs on the UI thread after a FilterThread pass: redraws the list and shows the clear icon only
 * while the search text is non-empty.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class UpdateListRunnable implements Runnable {

    final FilterThread filter;

    UpdateListRunnable(FilterThread filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.owner.activity.refreshList();
        if (filter.text.length() > 0) {
            filter.owner.activity.clearQueryButton.setVisibility(View.VISIBLE);
        } else {
            filter.owner.activity.clearQueryButton.setVisibility(View.INVISIBLE);
        }
    }
}
