/*
 * Flips the fifth entry of the activity's gemEnabled flags on each tap and redraws canCount4View
 * to match: no filter when enabled, and a gray multiply that darkens the icon when disabled.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class FifthFilterToggleListener implements View.OnClickListener {
  final GameActivity activity;

  FifthFilterToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.gemEnabled[4] = !activity.gemEnabled[4];

    if (activity.gemEnabled[4]) {
      activity.canCount4View.getDrawable().setColorFilter(null);
    } else {
      activity.canCount4View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
  }
}
