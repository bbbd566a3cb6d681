/*
 * Click handler that flips gemEnabled[5] and mirrors it on canCount5View: undimmed when true,
 * multiplied by grey 0xff666666 when false. ResetAllIconsListener restores the same look.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ToggleIconFilter5Listener implements View.OnClickListener {
    final GameActivity activity;

    ToggleIconFilter5Listener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.gemEnabled[5] = !activity.gemEnabled[5];
        if (activity.gemEnabled[5])
            activity.canCount5View.getDrawable().setColorFilter(null);
        else
            activity.canCount5View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
    }
}
