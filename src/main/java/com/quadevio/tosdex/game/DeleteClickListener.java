/*
 * Click handler for the delete control that passes each tap to the list activity's
 * handleDeleteClick.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
  final GameListActivity activity;

  DeleteClickListener(GameListActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.handleDeleteClick();
  }
}
