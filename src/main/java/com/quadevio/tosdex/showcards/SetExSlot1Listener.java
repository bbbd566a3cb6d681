package com.quadevio.tosdex.showcards;

import android.view.View;

/**
 * Toggles EX slot 1: sets the current card's skill stage to 1, or clears it to 0 if already 1.
 */
class SetExSlot1Listener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    SetExSlot1Listener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEx(1);
    }
}
