/*
 * Turns two taps within 350 ms into a jump. The first tap clears the activity's dataReady flag and
 * starts DelayResetThread to restore it. A tap while the flag is still false sets it back and
 * scrolls to the last row if the list is at the top, or else to the first row.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class ScrollToggleListener2 implements View.OnClickListener {
    final RoundDetailListActivity activity;

    ScrollToggleListener2(RoundDetailListActivity activity) {
        this.activity = activity;
    }

    //切換scroll display
    @Override
    public void onClick(View v) {
        if(activity.dataReady) {//如果是true要改成false
            activity.dataReady = false;
            DelayResetThread ds = new DelayResetThread(this);
            ds.start();
        }
        else {//如果是false要改成true
            activity.dataReady = true;
            //如果已經滾到第一筆了就跳到最後一筆
            if (activity.listView.getFirstVisiblePosition() == 0)
                activity.listView.smoothScrollToPosition(activity.items.size() - 1);
            else
                activity.listView.smoothScrollToPosition(0);
        }
    }
}
