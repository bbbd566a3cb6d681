/*
 * Cancel-button handler of the delete confirm dialog: it only dismisses the dialog, so selection
 * mode and the marks stay as they were.
 */
package com.quadevio.tosdex.game;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
  final GameListActivity activity;
  final Dialog dialog;

  DismissDialogClickListener(GameListActivity activity, Dialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    dialog.dismiss();
  }
}
