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
		if (activity.panelMain.getVisibility() == View.GONE) {
			activity.panelMain.setVisibility(View.VISIBLE);
			activity.panelLeft.setVisibility(View.VISIBLE);
			activity.panelRight.setVisibility(View.VISIBLE);
			
			// The left panel slides in from one own width to its left and decelerates over 300 ms.
			// Fill-after is off because the view is already visible at its end position.
			Animation leftAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			leftAnim.setFillAfter(false);
			leftAnim.setInterpolator(new DecelerateInterpolator());
			leftAnim.setDuration(300);
			activity.panelLeft.startAnimation(leftAnim);
			
			// This mirrors the left slide, entering from one own width to the right.
			Animation rightAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF,  1.0f,
					Animation.RELATIVE_TO_SELF,  0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			rightAnim.setFillAfter(false);
			rightAnim.setInterpolator(new DecelerateInterpolator());
			rightAnim.setDuration(300);
			activity.panelRight.startAnimation(rightAnim);
		}
		else {
			// Hiding is instant, with no animation.
			activity.panelMain.setVisibility(View.GONE);
			activity.panelLeft.setVisibility(View.GONE);
			activity.panelRight.setVisibility(View.GONE);
		}
	}
}
