package com.quadevio.tosdex.stamina;

import android.widget.CompoundButton;

class RootCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StaminaActivity activity;

    RootCheckListener(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.settings.edit().putBoolean("staminaRoot", isChecked).commit();
        if (isChecked) {
            StaminaActivity.startRootLoop();
        } else {
            // Unchecking root also forces auto off and cancels alarm 100. Checking root again does
            // not turn auto back on.
            this.activity.settings.edit().putBoolean("staminaAuto", false).commit();
            this.activity.autoToggle.setChecked(false);
            StaminaActivity.cancelAlarm(100);
        }
    }
}
