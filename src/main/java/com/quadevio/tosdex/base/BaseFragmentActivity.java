/*
 * FragmentActivity counterpart of BaseActivity, with the same crash-handler and "setting"
 * preferences setup in onCreate and the same cleanup in onDestroy. It has the same Back-to-quit
 * prompt, controlled by exitOnBack and dialogReady. The quit dialog's buttons use the
 * Fragment-specific listeners. It has no showProgress or showPleaseWait helpers, so subclasses
 * create progressDialog themselves and dismissProgress cancels it.
 */
package com.quadevio.tosdex.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.quadevio.libs.log.CrashHandler;
import com.quadevio.tosdex.R;

public class BaseFragmentActivity extends FragmentActivity {

	protected ProgressDialog progressDialog;
	private LinearLayout bannerLayout;
	private ProgressDialog waitDialog;

	protected String studioName = "Harbor";
	protected SharedPreferences settings;

	protected Boolean exitOnBack = false;
	protected Boolean dialogReady = true;

	protected void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.cancel();
			waitDialog = null;
		}
	}

	public void showMessage(final String title, final String message) {
		MessageDialog.show(this, title, message);
	}

	protected void hideBanner() {
		if (bannerLayout != null) {

			bannerLayout.setVisibility(View.GONE);
			// Hiding the banner re-enables the quit prompt; nothing changes while bannerLayout is
			// null.
			dialogReady = true;
		}

	}

	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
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
						new FragmentExitClickListener(this))
				.setNegativeButton(getString(R.string.cancel),
						new FragmentCancelClickListener(this)).create();

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate so the handler also covers failures during superclass
		// creation.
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
			if (dialogReady && event.getRepeatCount() == 0) {
				showQuitConfirm();
			}
			// Consumes Back without calling super, so the activity stays open unless the user
			// confirms in the quit prompt.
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
