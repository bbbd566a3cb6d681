/*
 * Copies the database behind a progress dialog; on success it records newVersion as lastVer, and
 * on failure it shows a toast and calls onUpdateFailed.
 */
package com.quadevio.tosdex;

import android.os.AsyncTask;
import android.widget.Toast;

class UpdateDataTask extends AsyncTask<Object, Integer, Integer> {
	final MainActivity activity;
	final boolean reload;

	UpdateDataTask(MainActivity activity, boolean reload) {
		this.activity = activity;
		this.reload = reload;
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.dismissProgress();
		if (result.intValue() == 1) {
			// Storing lastVer stops UpdateCheckHandler from offering this version again; commit
			// writes synchronously, here on the main thread.
			activity.settings.edit().putString("lastVer", activity.newVersion).commit();
			if (activity.settings.getBoolean("autoDownload", false))
				activity.preloadImages();
		} else {
			Toast.makeText(activity, "更新失敗", Toast.LENGTH_SHORT).show();
			activity.onUpdateFailed();
		}
	}
	@Override
	protected Integer doInBackground(Object... arg) {
		try {
			activity.copyDatabase(reload);
			return 1;
		} catch (Exception ex) {
			return 0;
		}
	}
	@Override
	protected void onPreExecute() {
		activity.showProgress("更新資料中");
	}
}
