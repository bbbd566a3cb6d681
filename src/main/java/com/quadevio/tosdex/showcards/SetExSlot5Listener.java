package com.quadevio.tosdex.showcards;

import android.view.View;

/**
 * Toggles the over slot as stage 5: sets the current card's skill stage to 5, or clears it to 0 if
 * already 5.
 */
class SetExSlot5Listener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    SetExSlot5Listener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEx(5);
    }
}
