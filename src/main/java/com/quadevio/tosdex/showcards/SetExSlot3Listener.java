package com.quadevio.tosdex.showcards;

import android.view.View;

/**
 * Toggles EX slot 3: sets the current card's skill stage to 3, or clears it to 0 if already 3.
 */
class SetExSlot3Listener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    SetExSlot3Listener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEx(3);
    }
}
