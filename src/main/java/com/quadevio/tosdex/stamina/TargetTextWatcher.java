/*
 * Saves the target-stamina field on each edit and refreshes the views once current, max and target
 * are all stored as non-empty. It skips this work while the activity's updating flag is set and
 * does not change startTime.
 */
package com.quadevio.tosdex.stamina;

import android.text.Editable;
import android.text.TextWatcher;

class TargetTextWatcher implements TextWatcher {
    final StaminaActivity activity;

    TargetTextWatcher(StaminaActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        if (!this.activity.updating) {
            if (this.activity.targetStaminaInput.length() > 0) {
                int value;
                try {
                    // Text that fails to parse returns early without saving anything.
                    value = Integer.valueOf(this.activity.targetStaminaInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (value < 0) {
                    // A negative number is set to "0". The setText call runs this watcher again,
                    // which saves "0" first.
                    this.activity.targetStaminaInput.setText("0");
                }
            }

            this.activity.settings.edit().putString("target", this.activity.targetStaminaInput.getText().toString()).commit();
            // The refresh needs all three stored values to be non-empty and refreshStamina to
            // return true.
            if (this.activity.targetStaminaInput.length() > 0 && this.activity.settings.getString("current", "0").length() > 0 && this.activity.settings.getString("max", "200").length() > 0 && this.activity.settings.getString("target", "100").length() > 0 && StaminaActivity.refreshStamina()) {
                this.activity.updateViews();
            }
        }

    }

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
