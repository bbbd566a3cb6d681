/*
 * Scrolls the list only on a second tap within 350 ms. The first tap clears ready and starts a
 * ScrollFlagResetThread that sets ready back afterwards.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class ScrollToggleListener implements View.OnClickListener {
    final DragonListActivity activity;

    ScrollToggleListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.ready) {
            activity.ready = false;
            new ScrollFlagResetThread(this).start();
            return;
        }
        // ready is already true here, so the pending reset thread's check fails and that thread
        // changes nothing.
        activity.ready = true;
        // From the top, the list scrolls toward position filteredDragons.size() - 1; from anywhere
        // else, it scrolls back to the top.
        if (activity.listView.getFirstVisiblePosition() == 0) {
            activity.listView.smoothScrollToPosition(activity.filteredDragons.size() - 1);
        } else {
            activity.listView.smoothScrollToPosition(0);
        }
    }
}
