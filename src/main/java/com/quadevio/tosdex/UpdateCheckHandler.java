/*
 * Decides from a version string in a message whether to offer a data download. A version no newer
 * than lastVer, the last downloaded one, or than the installed app goes straight on to
 * checkVersion. A newer one is stored in newVersion and offered in a confirm dialog sized to the
 * screen; its confirm button starts DownloadTask, and its cancel path calls checkVersion.
 */
package com.quadevio.tosdex;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;

import java.util.Hashtable;

class UpdateCheckHandler extends Handler {
	final MainActivity activity;

	UpdateCheckHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		AppLogger.logEnter("Robin");
		Hashtable<String, String> data = (Hashtable<String, String>) msg.obj;
		// Only what 0 or 1 reads the "source" entry, a dotted version such as "1.4.2"; every other
		// code goes straight to checkVersion.
		if (msg.what == 0 || msg.what == 1) {
			try {
				String result = data.get("source");
				String currentVer = "";
				try {
					// If the package lookup fails, currentVer stays empty, so the
					// installed-version test throws and the outer catch calls checkVersion.
					PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
					currentVer = pInfo.versionName;
				} catch (Exception ex) {
				}
				String[] installedParts = currentVer.split("\\.");
				// A part that is not a number, or too few parts once the earlier parts tie, throws
				// and ends in the catch.
				String[] newParts = result.split("\\.");
				// lastVer defaults to "0.0.0" before any download, so any version above it moves
				// on to the installed-version test.
				String[] lastParts = activity.settings.getString("lastVer", "0.0.0").split("\\.");
				// True when newParts is not newer than lastParts, compared part by part: 1.2.3 vs
				// 1.2.5 passes, 1.3.0 vs 1.2.9 fails. intValue() is needed on the != tests,
				// otherwise two Integer objects would be compared by reference.
				if (Integer.valueOf(newParts[0]) <= Integer.valueOf(lastParts[0])
						&& (Integer.valueOf(newParts[0]).intValue() != Integer.valueOf(lastParts[0]).intValue() || Integer.valueOf(newParts[1]) <= Integer.valueOf(lastParts[1]))
						&& (Integer.valueOf(newParts[0]).intValue() != Integer.valueOf(lastParts[0]).intValue() || Integer.valueOf(newParts[1]).intValue() != Integer.valueOf(lastParts[1]).intValue() || Integer.valueOf(newParts[2]) <= Integer.valueOf(lastParts[2]))) {
					activity.checkVersion();// 已下載過此版本的資料
				} else if (Integer.valueOf(newParts[0]) <= Integer.valueOf(installedParts[0])
						&& (Integer.valueOf(newParts[0]).intValue() != Integer.valueOf(installedParts[0]).intValue() || Integer.valueOf(newParts[1]) <= Integer.valueOf(installedParts[1]))
						&& (Integer.valueOf(newParts[0]).intValue() != Integer.valueOf(installedParts[0]).intValue() || Integer.valueOf(newParts[1]).intValue() != Integer.valueOf(installedParts[1]).intValue() || Integer.valueOf(newParts[2]) <= Integer.valueOf(installedParts[2]))) {
					activity.checkVersion();// 不比目前程式版本新
				} else {
					// Saved so that UpdateDataTask can write it to lastVer once the download
					// succeeds.
					activity.newVersion = result;
					final Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
					dialog.setContentView(R.layout.dialog_confirm);
					LinearLayout linearLayoutRoot = dialog.findViewById(R.id.linearLayoutRoot);
					DisplayMetrics dm = new DisplayMetrics();
					activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
					float width = dm.widthPixels;
					float height = dm.heightPixels;
					int statusBarHeight = 0;
					float density = activity.getResources().getDisplayMetrics().density;
					float desHeight = 60;
					float desWidth;
					float rateWH = 0.44f;
					int maxStatusBarDp = 25;
					int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
					// A status bar height that is zero, above 25 dp or unavailable is replaced by
					// 25 dp.
					if (resourceId > 0) {
						statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
						if (statusBarHeight == 0 || statusBarHeight > maxStatusBarDp * density)
							statusBarHeight = (int) (maxStatusBarDp * density);
					} else
						statusBarHeight = (int) (maxStatusBarDp * density);
					// Takes the status bar and 60 dp off the height; at density 3 with a 72 px
					// bar, 1920 becomes 1920 - 72 - 180 = 1668.
					height -= (statusBarHeight + (int) (desHeight * density));
					// 依寬高比例決定對話框大小
					desWidth = (int) width;
					desHeight = (int) height;
					// Fits a box with a height-to-width ratio of 0.44: 1080 wide by 1668 high
					// gives height 475 and width 1080, while 1920 by 828 gives height 828 and
					// width 1881; both are then scaled to 80%.
					if (height / width >= rateWH) {
						desHeight = (int) (width * rateWH);
					} else {
						desWidth = (int) (height / rateWH);
					}
					desHeight *= 0.8f;
					desWidth *= 0.8f;
					// The params object is changed in place before show, so the dialog's first
					// layout uses the new size.
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linearLayoutRoot.getLayoutParams(); // 取得元件的LayoutParams
					linearParams.height = (int) desHeight;// 高度
					linearParams.width = (int) desWidth;// 寬度
					TextView tView = dialog.findViewById(R.id.textView);
					tView.setText("可更新招喚獸資料，是否下載？");
					Button btnConfirm = dialog.findViewById(R.id.buttonConfirm);
					btnConfirm.setOnClickListener(new ConfirmDownloadListener(this, dialog));
					Button btnCancel = dialog.findViewById(R.id.buttonCancel);
					btnCancel.setOnClickListener(new CancelDialogListener(this, dialog));
					dialog.setOnCancelListener(new DialogCancelListener(this));
					dialog.show();
				}
			} catch (Exception ex) {
				// An unreadable version goes on with the data the app has.
				activity.checkVersion();
			}
		} else {
			// The version page could not be reached: go on with the data the app has.
			activity.checkVersion();
		}
	}
}
