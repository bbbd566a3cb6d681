/*
 * Toggles gemEnabled at index 3 on every tap and then updates canCount3View, clearing its filter
 * when enabled or dimming it with a gray multiply when disabled.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class FourthFilterToggleListener implements View.OnClickListener {
  final GameActivity activity;

  FourthFilterToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.gemEnabled[3] = !activity.gemEnabled[3];

    if (activity.gemEnabled[3]) {
      activity.canCount3View.getDrawable().setColorFilter(null);
    } else {
      activity.canCount3View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
  }
}
