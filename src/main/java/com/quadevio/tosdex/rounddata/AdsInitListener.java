/*
 * Completion callback for the mobile ads SDK initialization; it holds the detail activity but
 * takes no action when initialization finishes.
 */
package com.quadevio.tosdex.rounddata;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListener implements OnInitializationCompleteListener {
    final RoundDetailListActivity activity;
    AdsInitListener(RoundDetailListActivity activity) {
this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
