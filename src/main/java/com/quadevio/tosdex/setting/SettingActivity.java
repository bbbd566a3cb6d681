/*
 * Builds the settings screen, sets two toggles from saved settings, then binds listeners that
 * store each later change under the same keys.
 */
package com.quadevio.tosdex.setting;

import android.os.Bundle;
import android.widget.ToggleButton;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;

public class SettingActivity extends BaseActivity {
	private ToggleButton checkNewAppToggle;
	private ToggleButton autoDownloadToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Listeners are attached only after restoreSettings, so the setChecked calls there do not
		// fire them and rewrite stored values.
		bindListeners();
	}

	private void initViews() {
		AppLogger.logEnter(studioName);
		setContentView(R.layout.setting);
		checkNewAppToggle = findViewById(R.id.toggleButtonCheckNewAPP);
		autoDownloadToggle = findViewById(R.id.toggleButtonAutoDownload);
		restoreSettings();
	}

	private void bindListeners() {
		AppLogger.logEnter(studioName);
		checkNewAppToggle.setOnCheckedChangeListener(new CheckNewAppListener(this));
		autoDownloadToggle.setOnCheckedChangeListener(new AutoDownloadListener(this));
	}

	private void restoreSettings() {
		// When no value is stored, the new-version check defaults to on and auto-download to off.
		checkNewAppToggle.setChecked(settings.getBoolean("checkNewAPP", true));
		autoDownloadToggle.setChecked(settings.getBoolean("autoDownload", false));
	}

}
