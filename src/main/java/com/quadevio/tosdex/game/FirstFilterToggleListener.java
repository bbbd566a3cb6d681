/*
 * Flips the first gemEnabled flag on each tap and recolors canCount0View: the filter is cleared
 * when the flag is enabled and a darkening gray multiply is applied when it is disabled.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class FirstFilterToggleListener implements View.OnClickListener {
  final GameActivity activity;

  FirstFilterToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.gemEnabled[0] = !activity.gemEnabled[0];

    if (activity.gemEnabled[0]) {
      activity.canCount0View.getDrawable().setColorFilter(null);
    } else {
      activity.canCount0View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
  }
}
