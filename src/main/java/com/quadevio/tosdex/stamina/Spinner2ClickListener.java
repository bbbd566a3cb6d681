/*
 * Handles a pick from the start-hour dialog. It stores the chosen index as spinner2, shows the
 * matching hourOptions label on the spinner button, and refreshes the views when refreshStamina
 * returns true.
 */
package com.quadevio.tosdex.stamina;

import android.content.DialogInterface;

class Spinner2ClickListener implements DialogInterface.OnClickListener {
    final Spinner2DialogListener parent;

    Spinner2ClickListener(Spinner2DialogListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.activity.settings.edit().putInt("spinner2", which).commit();
        this.parent.activity.startHourSpinner.setText(this.parent.activity.hourOptions[which]);
        if (StaminaActivity.refreshStamina()) {
            this.parent.activity.updateViews();
        }
    }
}
