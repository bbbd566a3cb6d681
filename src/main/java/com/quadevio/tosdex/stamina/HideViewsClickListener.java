/*
 * Closes the settings panel on click by setting both the mask overlay and the settings layout to
 * GONE.
 */
package com.quadevio.tosdex.stamina;

import android.view.View;

class HideViewsClickListener implements View.OnClickListener {
    final StaminaActivity activity;

    HideViewsClickListener(StaminaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.maskFrame.setVisibility(View.GONE);
        this.activity.settingLayout.setVisibility(View.GONE);
    }
}
