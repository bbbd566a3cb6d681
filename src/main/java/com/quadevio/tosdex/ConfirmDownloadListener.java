/*
 * Starts the activity's DownloadTask on the shared thread pool, then dismisses the dialog;
 * dismiss, unlike cancel, leaves DialogCancelListener and its checkVersion call unfired.
 */
package com.quadevio.tosdex;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import java.net.URL;

class ConfirmDownloadListener implements View.OnClickListener {
	final UpdateCheckHandler owner;
	final Dialog dialog;

	ConfirmDownloadListener(UpdateCheckHandler owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.activity.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new URL[0]);
		dialog.dismiss();
	}
}
