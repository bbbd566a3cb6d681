/*
 * Reloads the activity's stored settings into its views when an ACTION_UPDATE_BUTTON broadcast
 * arrives.
 */
package com.quadevio.tosdex.stamina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateButtonReceiver extends BroadcastReceiver {
    final StaminaActivity activity;

    UpdateButtonReceiver(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Intents not explicitly addressed to this package are ignored. A null package fails this
        // equals check.
        if (context.getPackageName().equals(intent.getPackage())) {
            if (intent.getAction().equals("ACTION_UPDATE_BUTTON")) {
                this.activity.loadSettingsToViews();
            }
        }
    }
}
