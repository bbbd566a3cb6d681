/*
 * Click handler for the cancel control: each tap calls the list activity's exitSelectionMode,
 * which deletes nothing.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class CancelSelectionClickListener implements View.OnClickListener {
  final GameListActivity activity;

  CancelSelectionClickListener(GameListActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.exitSelectionMode();
  }
}
