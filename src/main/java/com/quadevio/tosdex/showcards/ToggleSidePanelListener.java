/*
 * Shows or hides the activity's right-hand panel on each click. A hidden panel becomes visible and
 * slides in, while a visible one is set to GONE at once with no animation.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class ToggleSidePanelListener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    ToggleSidePanelListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        if (activity.rightPanel.getVisibility() == View.GONE) {
            activity.rightPanel.setVisibility(View.VISIBLE);
            // Starts one full panel width to the right (1.0 of its own width) and slides to its
            // resting place over 300 ms, slowing as it arrives. With fill-after off, the view
            // keeps its normal layout position once the animation ends.
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setFillAfter(false);
            slideIn.setInterpolator(new DecelerateInterpolator());
            slideIn.setDuration(300);
            activity.rightPanel.startAnimation(slideIn);
        } else {
            activity.rightPanel.setVisibility(View.GONE);
        }
    }
}
