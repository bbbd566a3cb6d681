/*
 * Fires 10.3 s after a page starts loading unless PageClient cancels it first. If the WebView
 * still reports progress 0, the offline layout is shown whatever the network state. The progress
 * bar is hidden either way.
 */
package com.quadevio.tosdex.fb;

import android.os.CountDownTimer;
import android.view.View;

class PageTimeoutTimer extends CountDownTimer {
    final FBActivity activity;

    PageTimeoutTimer(FBActivity fBActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        activity = fBActivity;
    }

    @Override
    public void onTick(long interval) {
    }

    @Override
    public void onFinish() {
        if (activity.webView.getProgress() == 0) {
            activity.offlineLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }
        activity.stopLoadTimer();
    }
}
