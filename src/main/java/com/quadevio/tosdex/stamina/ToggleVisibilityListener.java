/*
 * Shows or hides the settings panel on click. The mask frame's current state decides the
 * direction, and the settings layout is set to match, so after each click both views share one
 * visibility.
 */
package com.quadevio.tosdex.stamina;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    final StaminaActivity activity;

    ToggleVisibilityListener(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int visibility;
        // Only GONE counts as hidden. An INVISIBLE mask is treated as shown, so the click hides
        // both views.
        if (this.activity.maskFrame.getVisibility() == View.GONE) {
            this.activity.maskFrame.setVisibility(View.VISIBLE);
            visibility = View.VISIBLE;
        } else {
            this.activity.maskFrame.setVisibility(View.GONE);
            visibility = View.GONE;
        }

        this.activity.settingLayout.setVisibility(visibility);
    }
}
