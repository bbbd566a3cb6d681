/*
 * Receives the completion callback from Google Mobile Ads initialization for a GameActivity. The
 * handler ignores the reported status and does nothing.
 */
package com.quadevio.tosdex.game;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListener implements OnInitializationCompleteListener {
    final GameActivity activity;

    AdsInitListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
