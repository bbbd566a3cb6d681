/*
 * Retry button: reloads the last recorded URL and restarts the load watchdog. PageClient shows the
 * WebView again once the page finishes while online.
 */
package com.quadevio.tosdex.fb;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final FBActivity activity;

    ReloadClickListener(FBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.webView.loadUrl(activity.currentUrl);
        this.activity.startLoadTimer();
    }
}
