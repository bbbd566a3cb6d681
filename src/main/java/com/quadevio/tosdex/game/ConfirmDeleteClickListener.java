/*
 * Confirm-button handler of the delete dialog: it first deletes the marked games through the
 * activity, then dismisses the dialog it was built with.
 */
package com.quadevio.tosdex.game;

import android.app.Dialog;
import android.view.View;

class ConfirmDeleteClickListener implements View.OnClickListener {
  final GameListActivity activity;
  final Dialog dialog;

  ConfirmDeleteClickListener(GameListActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    activity.deleteSelectedGames();
    dialog.dismiss();
  }
}
