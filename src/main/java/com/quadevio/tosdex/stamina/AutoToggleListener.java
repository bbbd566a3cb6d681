/*
 * Keeps the auto-refresh preference on only while the root toggle is checked. Otherwise it stores
 * false, unchecks the auto toggle and cancels the single alarm with request code 100.
 */
package com.quadevio.tosdex.stamina;

import android.widget.CompoundButton;

class AutoToggleListener implements CompoundButton.OnCheckedChangeListener {
    final StaminaActivity activity;

    AutoToggleListener(StaminaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (activity.rootToggle.isChecked()) {
                activity.settings.edit().putBoolean("staminaAuto", isChecked).commit();
            } else {
                activity.settings.edit().putBoolean("staminaAuto", false).commit();
                // This setChecked(false) calls the listener again with false, which runs the else
                // branch and repeats the store and cancel.
                activity.autoToggle.setChecked(false);
                StaminaActivity.cancelAlarm(100);
            }
        } else {
            activity.settings.edit().putBoolean("staminaAuto", false).commit();
            activity.autoToggle.setChecked(false);
            StaminaActivity.cancelAlarm(100);
        }
    }
}
