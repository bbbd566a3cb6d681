/*
 * Saves the max-stamina field on each edit and refreshes the stamina views once every stored value
 * is present. Edits are ignored while the activity's updating flag is set. Unlike the
 * current-stamina watcher, it leaves startTime unchanged.
 */
package com.quadevio.tosdex.stamina;

import android.text.Editable;
import android.text.TextWatcher;

class MaxTextWatcher implements TextWatcher {
    final StaminaActivity activity;

    MaxTextWatcher(StaminaActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        if (!this.activity.updating) {
            if (this.activity.maxStaminaInput.length() > 0) {
                int value;
                try {
                    // Text that is not a valid integer returns before saving, so the stored max
                    // keeps its last valid value.
                    value = Integer.valueOf(this.activity.maxStaminaInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (value < 0) {
                    this.activity.maxStaminaInput.setText("0");
                }
            }

            this.activity.settings.edit().putString("max", this.activity.maxStaminaInput.getText().toString()).commit();
            // The refresh runs only when current, max and target are all non-empty and
            // refreshStamina returns true.
            if (this.activity.maxStaminaInput.length() > 0 && this.activity.settings.getString("current", "0").length() > 0 && this.activity.settings.getString("max", "200").length() > 0 && this.activity.settings.getString("target", "100").length() > 0 && StaminaActivity.refreshStamina()) {
                this.activity.updateViews();
            }
        }

    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
