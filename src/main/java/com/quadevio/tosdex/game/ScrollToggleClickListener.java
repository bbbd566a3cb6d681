/*
 * Detects a double tap on the title. A first tap clears canTap and starts a 350 ms DebounceThread
 * that sets it again. A second tap before then scrolls to the opposite end of the list.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class ScrollToggleClickListener implements View.OnClickListener {
  final GameListActivity activity;

  ScrollToggleClickListener(GameListActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    if (activity.canTap) {
      activity.canTap = false;
      new DebounceThread(this).start();
    } else {
      activity.canTap = true;
      if (activity.listView.getFirstVisiblePosition() == 0)
        activity.listView.smoothScrollToPosition(activity.games.size() - 1);
      else
        activity.listView.smoothScrollToPosition(0);
    }
  }
}
