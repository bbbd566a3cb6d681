/*
 * Click handler that flips gemLinked[1] and mirrors it on canNormal1View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag1Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag1Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[1] = !activity.gemLinked[1];
        if (activity.gemLinked[1])
            activity.canNormal1View.getDrawable().setColorFilter(null);
        else
            activity.canNormal1View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
