package com.quadevio.tosdex.showcards;

import android.view.View;

/**
 * Toggles EX slot 2: sets the current card's skill stage to 2, or clears it to 0 if already 2.
 */
class SetExSlot2Listener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    SetExSlot2Listener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEx(2);
    }
}
