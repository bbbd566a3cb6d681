/*
 * Stores the vibrate toggle; AlarmService reads it when building each notification, so no alarm
 * needs rescheduling.
 */
package com.quadevio.tosdex.stamina;

import android.widget.CompoundButton;

class VibrateListener implements CompoundButton.OnCheckedChangeListener {
    final StaminaActivity activity;

    VibrateListener(StaminaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.edit().putBoolean("staminaVibrate", isChecked).commit();
    }
}
