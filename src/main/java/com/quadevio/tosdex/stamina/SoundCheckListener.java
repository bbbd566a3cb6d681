/*
 * Saves the sound toggle's checked state to the staminaSound preference whenever it changes.
 * Nothing else reacts to the change here.
 */
package com.quadevio.tosdex.stamina;

import android.widget.CompoundButton;

class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StaminaActivity activity;

    SoundCheckListener(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.activity.settings.edit().putBoolean("staminaSound", isChecked).commit();
    }
}
