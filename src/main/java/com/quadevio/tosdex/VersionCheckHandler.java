/*
 * Compares the installed versionName with the text that extractBetween takes from a fetched page
 * between two fixed HTML markers. On a mismatch it shows the update dialog at once, or sets the
 * showUpdateDialog flag instead while the activity is paused.
 */
package com.quadevio.tosdex;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.stamina.StaminaActivity;

import java.util.Hashtable;

class VersionCheckHandler extends Handler {
	final MainActivity activity;

	VersionCheckHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AppLogger.logEnter("Robin");
		Hashtable<String, String> data = (Hashtable<String, String>) msg.obj;
		// Other message codes, and any exception below, end the handler silently; unlike
		// UpdateCheckHandler, nothing here calls checkVersion.
		if (msg.what == 0 || msg.what == 1) {
			try {
				String result = data.get("source");
				result = StaminaActivity.extractBetween(result, "Current Version</div><span class=\"htlgb\"><div class=\"IQ1z0d\"><span class=\"htlgb\">", "</span>");
				String currentVer = "";
				PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
				currentVer = pInfo.versionName;
				if (currentVer.equals(result))
					;// 已是最新版，不需要下載
				else if (activity.paused)
					activity.showUpdateDialog = true;
				else
					activity.showUpdateDialog();
			} catch (Exception ex) {
			}
		}
	}
}
