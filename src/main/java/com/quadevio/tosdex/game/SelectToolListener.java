/*
 * Click handler for one painting tool. It sets selectedStoneType to its index and gives only the
 * matching entry of stoneTypeViews the tos_icon_board drawable, clearing the rest with resource 0.
 * An index past the list's end marks none.
 */
package com.quadevio.tosdex.game;

import android.view.View;

import com.quadevio.tosdex.R;

class SelectToolListener implements View.OnClickListener {
    final GameActivity activity;
    final int index;

    SelectToolListener(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.selectedStoneType = index;
        for (int i = 0; i < activity.stoneTypeViews.size(); i++) {
            if (i == activity.selectedStoneType)
                activity.stoneTypeViews.get(i).setImageResource(R.drawable.tos_icon_board);
            else
                activity.stoneTypeViews.get(i).setImageResource(0);
        }
    }
}
