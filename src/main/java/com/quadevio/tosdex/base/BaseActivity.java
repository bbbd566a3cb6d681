/*
 * Base Activity that installs a crash handler and opens the "setting" SharedPreferences in
 * onCreate. It provides helpers for one indeterminate, non-cancelable progress dialog and a
 * message dialog. It can also intercept Back to ask for quit confirmation. Subclasses opt in to
 * the quit prompt through exitOnBack, and dialogReady controls whether the prompt may appear.
 * showProgress and showPleaseWait share progressDialog, and each call first cancels the one that
 * is showing. onDestroy cancels a showing progress or wait dialog and hides the banner.
 */
package com.quadevio.tosdex.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevio.libs.log.CrashHandler;
import com.quadevio.tosdex.R;

public class BaseActivity extends Activity {

	protected ProgressDialog progressDialog;
	private LinearLayout bannerLayout;
	private ProgressDialog waitDialog;

	public String studioName = "Harbor";
	public SharedPreferences settings;

	/**
	 * When true, onKeyDown consumes Back and shows the quit prompt, but only while dialogReady is
	 * true.
	 */
	protected Boolean exitOnBack = false;
	protected Boolean dialogReady = true;

	protected void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.cancel();
			waitDialog = null;
		}
	}

	public void showProgress(final String message) {
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void showMessage(final String title, final String message) {
		MessageDialog.show(this, title, message);
	}

	protected void hideBanner() {
		if (bannerLayout != null) {
			bannerLayout.setVisibility(View.GONE);
			dialogReady = true;
		}
	}

	public void dismissProgress() {
		// Only a showing dialog is cancelled and its reference cleared; an already dismissed one
		// stays referenced until the next show call replaces it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	protected void showPleaseWait() {
		dismissProgress();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.pleasewait));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();

	}

	protected void showQuitConfirm() {
		if (this.isFinishing())
			return;

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.quit))
				.setMessage(
						getString(R.string.quitprocess,
								getString(R.string.app_name)))
				.setPositiveButton(getString(R.string.ok),
						new ExitClickListener(this))
				.setNegativeButton(getString(R.string.cancel),
						new CancelClickListener(this)).create();

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void onCreate(final Bundle savedInstanceState) {
		// Installed before super.onCreate, so it also covers failures during superclass creation;
		// it becomes the default for every thread in the process that has no handler of its own.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		settings = getSharedPreferences("setting", MODE_PRIVATE);
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		super.onDestroy();
		dismissProgress();
		hideBanner();
		dismissWaitDialog();
	}

	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && exitOnBack) {
			// A repeat count of 0 limits the prompt to the first key-down of a held Back key, so
			// holding the key does not stack dialogs.
			if (dialogReady && event.getRepeatCount() == 0) {
				showQuitConfirm();
			}
			// Returns false without calling super, so the default Back handling does not run; the
			// activity finishes only through the prompt's OK button.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}
}
