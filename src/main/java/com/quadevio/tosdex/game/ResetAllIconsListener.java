/*
 * Click handler that puts every per-gem toggle back to its default: enabled, linked and mode 0,
 * with each link icon showing its mode-0 image. It then resets the three rows of six icon views to
 * match. The count and normal rows are undimmed and the link row is greyed.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class ResetAllIconsListener implements View.OnClickListener {
    final GameActivity activity;

    ResetAllIconsListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The loop bound comes from gemEnabled, so gemMode, gemLinked and linkViews must be at
        // least as long.
        for (int i = 0; i < activity.gemEnabled.length; i++) {
            // gemEnabled is the flag the toggle listeners show on the canCount row, and gemLinked
            // the one they show on canNormal.
            activity.gemEnabled[i] = true;
            activity.gemMode[i] = 0;
            activity.gemLinked[i] = true;
            // This is the same resource name that IconTypeCycleListener uses for mode 0,
            // icon_game_type_<i>_2.
            activity.linkViews[i].setImageResource(activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(i) + "_2", "drawable", activity.getPackageName()));
        }

        // Count and normal icons are undimmed; link icons, now showing mode 0's "_2" image, are
        // dimmed, the same grey that mode 0 gets.
        activity.canCount0View.getDrawable().setColorFilter(null);
        activity.canCount1View.getDrawable().setColorFilter(null);
        activity.canCount2View.getDrawable().setColorFilter(null);
        activity.canCount3View.getDrawable().setColorFilter(null);
        activity.canCount4View.getDrawable().setColorFilter(null);
        activity.canCount5View.getDrawable().setColorFilter(null);
        // Multiplying by 0xff666666 scales each colour channel by 0x66/0xff, about 40%, the grey
        // these listeners use for the off state.
        activity.canLink0View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canLink1View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canLink2View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canLink3View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canLink4View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canLink5View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        activity.canNormal0View.getDrawable().setColorFilter(null);
        activity.canNormal1View.getDrawable().setColorFilter(null);
        activity.canNormal2View.getDrawable().setColorFilter(null);
        activity.canNormal3View.getDrawable().setColorFilter(null);
        activity.canNormal4View.getDrawable().setColorFilter(null);
        activity.canNormal5View.getDrawable().setColorFilter(null);
    }
}
