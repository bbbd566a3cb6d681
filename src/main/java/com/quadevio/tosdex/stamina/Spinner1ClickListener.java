/*
 * Handles a pick from the start-day dialog. It stores the chosen index as spinner1, shows the
 * matching dayOptions label on the spinner button, and refreshes the views when refreshStamina
 * returns true.
 */
package com.quadevio.tosdex.stamina;

import android.content.DialogInterface;

class Spinner1ClickListener implements DialogInterface.OnClickListener {
    final Spinner1DialogListener parent;

    Spinner1ClickListener(Spinner1DialogListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.settings.edit().putInt("spinner1", which).commit();
        this.parent.activity.startDaySpinner.setText(this.parent.activity.dayOptions[which]);
        if (StaminaActivity.refreshStamina()) {
            this.parent.activity.updateViews();
        }
    }
}
