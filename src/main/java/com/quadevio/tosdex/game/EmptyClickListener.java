/*
 * Dialog button handler with an empty onClick, so pressing that button runs no code in the
 * activity.
 */
package com.quadevio.tosdex.game;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
  final GameActivity activity;

  EmptyClickListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {

  }
}
