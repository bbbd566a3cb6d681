/*
 * Each tap inverts gemEnabled[1] and redraws canCount1View to match: the icon is shown plainly
 * when enabled and darkened with a gray multiply filter when disabled.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class SecondFilterToggleListener implements View.OnClickListener {
  final GameActivity activity;

  SecondFilterToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.gemEnabled[1] = !activity.gemEnabled[1];

    if (activity.gemEnabled[1]) {
      activity.canCount1View.getDrawable().setColorFilter(null);
    } else {
      activity.canCount1View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
  }
}
