/*
 * Ends the loading indicator 10 s after FBActivity.startLoadTimer. onFinish hides the progress bar
 * and, only when there is no network, replaces the WebView with the offline layout. Ticks do
 * nothing, and a newer load cancels this timer before it finishes.
 */
package com.quadevio.tosdex.fb;

import android.os.CountDownTimer;
import android.view.View;

import shared.base.util.net.ConnectivityUtil;

class LoadWatchdogTimer extends CountDownTimer {
    final FBActivity activity;

    LoadWatchdogTimer(FBActivity fBActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = fBActivity;
    }

    @Override
    public void onTick(long interval) {
    }

    @Override
    public void onFinish() {
        activity.stopLoadTimer();
        if (!ConnectivityUtil.isConnected(activity)) {
            activity.offlineLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
    }
}
