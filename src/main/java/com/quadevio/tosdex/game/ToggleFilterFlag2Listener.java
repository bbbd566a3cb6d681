/*
 * Click handler that flips gemLinked[2] and mirrors it on canNormal2View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag2Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag2Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[2] = !activity.gemLinked[2];
        if (activity.gemLinked[2])
            activity.canNormal2View.getDrawable().setColorFilter(null);
        else
            activity.canNormal2View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
