/*
 * Click handler that forwards every tap on its view to the game activity's toggleCustomBoard
 * method.
 */
package com.quadevio.tosdex.game;

import android.view.View;

class ActivityReloadListener implements View.OnClickListener {
  final GameActivity activity;

  ActivityReloadListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.toggleCustomBoard();
  }
}
