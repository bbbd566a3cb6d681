package com.quadevio.libs.log;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quadevio.tosdex.R;

/**
 * Sends the crash report's text through the apps that can send text (mail and the like), with
 * the app name and version as the subject.
 */
class SendReportListener implements View.OnClickListener {
    final Activity activity;
    final TextView textView;
    final String versionName;

    SendReportListener(Activity activity, TextView textView, String versionName) {
        this.activity = activity;
        this.textView = textView;
        this.versionName = versionName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + versionName);
        intent.putExtra(Intent.EXTRA_TEXT, textView.getText().toString());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
