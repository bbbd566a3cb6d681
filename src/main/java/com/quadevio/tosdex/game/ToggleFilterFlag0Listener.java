/*
 * Click handler that flips gemLinked[0] and mirrors it on canNormal0View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag0Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag0Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[0] = !activity.gemLinked[0];
        if (activity.gemLinked[0])
            activity.canNormal0View.getDrawable().setColorFilter(null);
        else
            activity.canNormal0View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
