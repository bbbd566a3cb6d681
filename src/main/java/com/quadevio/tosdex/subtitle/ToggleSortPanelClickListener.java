/*
 * Opens or closes the filter panel from the sort bar. Opening shows the mask and both side panels,
 * then slides the left panel in from one own width to its left and the right panel from one width
 * to its right over 300 ms, slowing toward the end. Closing hides all three at once without
 * animation.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class ToggleSortPanelClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    ToggleSortPanelClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The mask's visibility stands for the panel state, as it does in onKeyDown.
        if (activity.maskLayout.getVisibility() == View.GONE) {
            activity.maskLayout.setVisibility(View.VISIBLE);
            activity.sortLeftPanel.setVisibility(View.VISIBLE);
            activity.sortRightPanel.setVisibility(View.VISIBLE);
            TranslateAnimation inAnimationl = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            // Fill-after is off, which changes nothing here since the end offset is zero, the
            // panel's own layout position.
            inAnimationl.setFillAfter(false);
            inAnimationl.setInterpolator(new DecelerateInterpolator());
            inAnimationl.setDuration(300);
            activity.sortLeftPanel.startAnimation(inAnimationl);
            TranslateAnimation inAnimationr = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            inAnimationr.setFillAfter(false);
            inAnimationr.setInterpolator(new DecelerateInterpolator());
            inAnimationr.setDuration(300);
            activity.sortRightPanel.startAnimation(inAnimationr);
        } else {
            activity.maskLayout.setVisibility(View.GONE);
            activity.sortLeftPanel.setVisibility(View.GONE);
            activity.sortRightPanel.setVisibility(View.GONE);
        }
    }
}
