/*
 * Stores the new-version check toggle's state in the setting activity's settings on each change.
 */
package com.quadevio.tosdex.setting;

import android.widget.CompoundButton;

class CheckNewAppListener implements CompoundButton.OnCheckedChangeListener{
	final SettingActivity activity;

	CheckNewAppListener(final SettingActivity _activity){
		activity = _activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The key, case included, must match the one restoreSettings reads.
		activity.settings.edit().putBoolean("checkNewAPP", isChecked).commit();
	}

}
