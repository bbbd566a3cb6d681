/*
 * Acts on a double tap of the title: the first tap arms a 350 ms window through DebounceThread,
 * and a second tap inside it scrolls to the opposite end of the list.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class ScrollToggleClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    ScrollToggleClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.canToggle) {
            // First tap: disarm until DebounceThread restores the flag 350 ms later.
            activity.canToggle = false;
            new DebounceThread(this).start();
        } else {
            activity.canToggle = true;
            if (activity.listView.getFirstVisiblePosition() == 0) {// 列表上方，則前往底部
                activity.listView.smoothScrollToPosition(activity.filteredSubTitles.size() - 1);
            } else {// 列表下方，則前往頂部
                activity.listView.smoothScrollToPosition(0);
            }
        }
    }
}
