/*
 * Click handler for one link-mode icon, chosen by index. Each click moves gemMode[index] around
 * the cycle 0, 1, 2, 3, 4, back to 0. It then shows the drawable for the new mode, looked up by
 * name at run time.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;

class IconTypeCycleListener implements View.OnClickListener {
    final GameActivity activity;
    final int index;

    IconTypeCycleListener(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        //切换模式图示
        if (activity.gemMode[index] == 0)
            activity.gemMode[index] = 1;
        else if (activity.gemMode[index] == 1)
            activity.gemMode[index] = 2;
        else if (activity.gemMode[index] == 2)
            activity.gemMode[index] = 3;
        else if (activity.gemMode[index] == 3)
            activity.gemMode[index] = 4;
        else if (activity.gemMode[index] == 4)
            activity.gemMode[index] = 0;

        if (activity.gemMode[index] == 0) {
            // getIdentifier returns 0 when no drawable has that name. Mode 0 reuses the "_2" image
            // of mode 2 but multiplies it by grey 0xff666666 to dim it.
            int resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(index) + "_2", "drawable", activity.getPackageName());
            activity.linkViews[index].setImageResource(resId);
            activity.linkViews[index].getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        } else {
            if (activity.gemMode[index] == 1) {
                // Mode 1 is the only mode drawn from the icon_sort_type_ family rather than
                // icon_game_type_.
                int resId = activity.getResources().getIdentifier("icon_sort_type_" + Integer.toString(index), "drawable", activity.getPackageName());
                activity.linkViews[index].setImageResource(resId);
                // Modes 1 to 4 clear the colour filter, so their image shows undimmed, unlike mode
                // 0.
                activity.linkViews[index].getDrawable().setColorFilter(null);
            } else if (activity.gemMode[index] == 2) {
                int resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(index) + "_2", "drawable", activity.getPackageName());
                activity.linkViews[index].setImageResource(resId);
                activity.linkViews[index].getDrawable().setColorFilter(null);
            } else if (activity.gemMode[index] == 3) {
                int resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(index) + "_3", "drawable", activity.getPackageName());
                activity.linkViews[index].setImageResource(resId);
                activity.linkViews[index].getDrawable().setColorFilter(null);
            } else if (activity.gemMode[index] == 4) {
                int resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(index) + "_4", "drawable", activity.getPackageName());
                activity.linkViews[index].setImageResource(resId);
                activity.linkViews[index].getDrawable().setColorFilter(null);
            }
        }
    }
}
