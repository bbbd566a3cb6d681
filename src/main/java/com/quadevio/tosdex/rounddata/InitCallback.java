/*
 * Completion listener passed to MobileAds.initialize by the round list screen; it does nothing,
 * and the ad request is sent right after initialize without waiting for it.
 */
package com.quadevio.tosdex.rounddata;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class InitCallback implements OnInitializationCompleteListener {

    final RoundDataListActivity activity;

    InitCallback(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus one) {

    }
}
