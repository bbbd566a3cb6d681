/*
 * Saves the current-stamina field on each edit, restarts the recharge clock from that moment, then
 * refreshes the stamina views. It reads and writes StaminaActivity's settings preferences. It does
 * nothing while the activity's updating flag is set, so view refreshes made by code are not stored
 * back.
 */
package com.quadevio.tosdex.stamina;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

class CurrentTextWatcher implements TextWatcher {
    final StaminaActivity activity;

    CurrentTextWatcher(StaminaActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        if (!this.activity.updating) {
            if (this.activity.currentStaminaInput.length() > 0) {
                int value;
                try {
                    // Text that does not parse, such as a lone minus sign, returns early, so
                    // nothing is saved until the entry is a valid integer.
                    value = Integer.valueOf(this.activity.currentStaminaInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (value < 0) {
                    // A negative number is replaced with "0". This setText call runs this watcher
                    // again, which saves "0" before this call reads the text back.
                    this.activity.currentStaminaInput.setText("0");
                }
            }

            this.activity.settings.edit().putString("current", this.activity.currentStaminaInput.getText().toString()).commit();
            if (this.activity.currentStaminaInput.length() > 0) {
                // Only a non-empty entry resets startTime to now, so typing 50 means 50 stamina as
                // of this instant.
                this.activity.settings.edit().putLong("startTime", Calendar.getInstance().getTimeInMillis()).commit();
                if (this.activity.settings.getString("current", "0").length() > 0 && this.activity.settings.getString("max", "200").length() > 0 && this.activity.settings.getString("target", "100").length() > 0 && StaminaActivity.refreshStamina()) {
                    this.activity.updateViews();
                }
            }
        }

    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
