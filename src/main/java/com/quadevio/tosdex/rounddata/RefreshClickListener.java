/*
 * Starts a user-requested update: it marks the run as refreshing so failures are reported, zeroes
 * the counters that finishLoad sums, shows progress, then sends the request.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final RoundDataListActivity activity;

    RefreshClickListener(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.refreshing = true;

        activity.successCount = 0;
        activity.pendingCount = 0;
        activity.failCount = 0;
        activity.showProgress("檢查更新...");

        activity.startUpdate();
    }

}
