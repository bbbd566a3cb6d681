/*
 * Stores the auto-download toggle's state in the setting activity's settings each time the toggle
 * changes.
 */
package com.quadevio.tosdex.setting;

import android.widget.CompoundButton;

class AutoDownloadListener implements CompoundButton.OnCheckedChangeListener{
	final SettingActivity activity;

	AutoDownloadListener (final SettingActivity _activity){
		activity = _activity;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		// The key must match the one restoreSettings reads.
		activity.settings.edit().putBoolean("autoDownload", isChecked).commit();
	}

}
