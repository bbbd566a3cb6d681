/*
 * Click handler that flips gemLinked[4] and mirrors it on canNormal4View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag4Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag4Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[4] = !activity.gemLinked[4];
        if (activity.gemLinked[4])
            activity.canNormal4View.getDrawable().setColorFilter(null);
        else
            activity.canNormal4View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
