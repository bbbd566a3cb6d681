/*
 * Receives the ads SDK's initialization-complete callback for the stamina screen. The callback
 * body is empty, so finishing initialization triggers nothing here.
 */
package com.quadevio.tosdex.stamina;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener {
    final StaminaActivity activity;

    AdInitListener(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onInitializationComplete(InitializationStatus status) {
    }
}
