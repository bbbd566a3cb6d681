/*
 * Shows a scrollable crash report built from the app name and version, device build fields and the
 * stack trace passed in the "stacktrace" extra. It offers buttons to send the report or restart
 * the app. Back leaves for the home screen rather than returning to the crashed app.
 */
package com.quadevio.libs.log;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.quadevio.tosdex.R;

public class BugReportActivity extends Activity {

    /**
     * Yields an empty string if the package lookup fails, so the crash tip then shows the app name
     * alone.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo pkInfo = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            versionName = pkInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.bug_report_view);

        String stackTrace = getIntent().getStringExtra("stacktrace");
        TextView textView = findViewById(R.id.report_text);

        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setClickable(false);
        textView.setLongClickable(false);

        String versionName = getAppVersionName();
        String crashTip = getString(R.string.crash_tip,
                getString(R.string.app_name) + versionName);
        textView.append(crashTip);
        textView.append(Build.MODEL + "\n");
        textView.append(Build.PRODUCT + "\n");
        textView.append(Build.DEVICE + "\n");
        textView.append(Build.HARDWARE + "\n");
        textView.append(stackTrace);

        View sendButton = findViewById(R.id.send_report);
        // The send listener is handed the assembled report view and the version name.
        sendButton.setOnClickListener(new SendReportListener(this, textView, versionName));

        View restartButton = findViewById(R.id.restart_app);
        restartButton.setOnClickListener(new RestartAppListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back starts the home screen as a new task and finishes this screen, so the report is not
        // left on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
            finish();
            return false;
        }

        super.onKeyDown(keyCode, event);
        return true;
    }
}
