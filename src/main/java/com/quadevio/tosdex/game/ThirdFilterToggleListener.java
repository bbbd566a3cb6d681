/*
 * Toggles the third color flag, gemEnabled[2], and redraws canCount2View to match: its filter is
 * removed when the flag is on, and a gray multiply darkens it when the flag is off.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ThirdFilterToggleListener implements View.OnClickListener {
  final GameActivity activity;

  ThirdFilterToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.gemEnabled[2] = !activity.gemEnabled[2];

    if (activity.gemEnabled[2]) {
      activity.canCount2View.getDrawable().setColorFilter(null);
    } else {
      activity.canCount2View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
  }
}
