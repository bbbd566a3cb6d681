/*
 * Forwards each click to the activity's toggleMaxEx, which flips the current card's level mode,
 * saves and redraws.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class ToggleMaxExListener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    ToggleMaxExListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleMaxEx();
    }
}
