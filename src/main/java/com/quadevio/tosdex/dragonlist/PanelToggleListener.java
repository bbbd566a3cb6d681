/*
 * Opens or closes the sort panels depending on the mask's visibility. When the mask is GONE, it
 * shows the mask and both panels and slides the panels in from opposite sides. In every other
 * state it hides all three.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class PanelToggleListener implements View.OnClickListener {
    final DragonListActivity activity;

    PanelToggleListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.maskLayout.getVisibility() == View.GONE) {
            activity.maskLayout.setVisibility(View.VISIBLE);
            activity.sortLeftLayout.setVisibility(View.VISIBLE);
            activity.sortRightLayout.setVisibility(View.VISIBLE);

            // Type 1 is relative to the view's own size: the left panel starts one full width to
            // its left and moves to its place over 300 ms, slowing down as it arrives.
            Animation leftAnimation = new TranslateAnimation(1, -1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
            // Without fill-after, the panel stays at its layout position once the animation ends.
            leftAnimation.setFillAfter(false);
            leftAnimation.setInterpolator(new DecelerateInterpolator());
            leftAnimation.setDuration(300);
            activity.sortLeftLayout.startAnimation(leftAnimation);

            // Mirrors the left slide: this panel starts one width to its right.
            Animation rightAnimation = new TranslateAnimation(1, 1.0f, 1, 0.0f, 1, 0.0f, 1, 0.0f);
            rightAnimation.setFillAfter(false);
            rightAnimation.setInterpolator(new DecelerateInterpolator());
            rightAnimation.setDuration(300);
            activity.sortRightLayout.startAnimation(rightAnimation);
            return;
        }

        // This branch is also reached when the mask is INVISIBLE, and it closes the panels.
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftLayout.setVisibility(View.GONE);
        activity.sortRightLayout.setVisibility(View.GONE);
    }
}
