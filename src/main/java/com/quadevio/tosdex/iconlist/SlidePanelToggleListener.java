/*
 * Toggles a mask and two side panels together, using the mask's visibility as the state. When the
 * mask is gone, all three are shown and the panels slide in from the left and right edges.
 * Otherwise all three are hidden at once with no animation.
 */
package com.quadevio.tosdex.iconlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class SlidePanelToggleListener implements View.OnClickListener {
	final IconListActivity activity;

	SlidePanelToggleListener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.maskLayout.getVisibility() == View.GONE) {
			activity.maskLayout.setVisibility(View.VISIBLE);
			activity.leftPanel.setVisibility(View.VISIBLE);
			activity.sortRightPanel.setVisibility(View.VISIBLE);
			
			// Starts one full panel width to the left and slides to the laid-out position over 300
			// ms, slowing as it ends.
			Animation leftAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			leftAnim.setFillAfter(false);
			leftAnim.setInterpolator(new DecelerateInterpolator());
			leftAnim.setDuration(300);
			activity.leftPanel.startAnimation(leftAnim);
			
			// Mirror of the left slide, starting one panel width to the right.
			Animation rightAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF,  1.0f,
					Animation.RELATIVE_TO_SELF,  0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rightAnim.setFillAfter(false);
			rightAnim.setInterpolator(new DecelerateInterpolator());
			rightAnim.setDuration(300);
			activity.sortRightPanel.startAnimation(rightAnim);
		}
		else {
			activity.maskLayout.setVisibility(View.GONE);
			activity.leftPanel.setVisibility(View.GONE);
			activity.sortRightPanel.setVisibility(View.GONE);
		}
	}
}
