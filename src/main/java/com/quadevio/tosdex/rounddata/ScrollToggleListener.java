/*
 * Handles title taps as a double tap: the first tap clears scrollToTop and starts DelayThread,
 * which sets it again after 350 ms; a second tap inside that window scrolls to the last row when
 * the list is at the top, or back to the first row otherwise.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class ScrollToggleListener implements View.OnClickListener {

    final RoundDataListActivity activity;

    ScrollToggleListener(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.scrollToTop) {
            activity.scrollToTop = false;
            DelayThread thread = new DelayThread(this);
            thread.start();
        } else {
            activity.scrollToTop = true;
            if (activity.listView.getFirstVisiblePosition() == 0) {
                activity.listView.smoothScrollToPosition(activity.allItems.size() - 1);
            } else
                activity.listView.smoothScrollToPosition(0);
        }
    }

}
