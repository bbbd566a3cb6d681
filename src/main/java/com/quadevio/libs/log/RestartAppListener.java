/*
 * Handles the restart button of the crash report: starts MainActivity from the application context
 * and finishes the report screen.
 */
package com.quadevio.libs.log;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.MainActivity;

class RestartAppListener implements View.OnClickListener {

    final BugReportActivity activity;

    RestartAppListener(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
