/*
 * Click handler that flips gemLinked[3] and mirrors it on canNormal3View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleFilterFlag3Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleFilterFlag3Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemLinked[3] = !activity.gemLinked[3];
        if (activity.gemLinked[3])
            activity.canNormal3View.getDrawable().setColorFilter(null);
        else
            activity.canNormal3View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
