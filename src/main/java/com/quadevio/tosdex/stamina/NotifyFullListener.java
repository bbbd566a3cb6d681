/*
 * Saves the full-stamina notify toggle and reschedules the shared alarm at once; the scheduler
 * reads this preference to decide whether fullNotifyTime counts.
 */
package com.quadevio.tosdex.stamina;

import android.widget.CompoundButton;

class NotifyFullListener implements CompoundButton.OnCheckedChangeListener {
    final StaminaActivity activity;

    NotifyFullListener(StaminaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.settings.edit().putBoolean("staminaNotifyFull", isChecked).commit();
        StaminaActivity.scheduleStaminaNotifications();
    }
}
