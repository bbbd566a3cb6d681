/*
 * Click handler that flips gemLinked[5] and mirrors it on canNormal5View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag5Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag5Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[5] = !activity.gemLinked[5];
        if (activity.gemLinked[5])
            activity.canNormal5View.getDrawable().setColorFilter(null);
        else
            activity.canNormal5View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
