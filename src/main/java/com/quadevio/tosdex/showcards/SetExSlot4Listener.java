package com.quadevio.tosdex.showcards;

import android.view.View;

/**
 * Toggles EX slot 4: sets the current card's skill stage to 4, or clears it to 0 if already 4.
 */
class SetExSlot4Listener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    SetExSlot4Listener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEx(4);
    }
}
