/*
 * Slides the centre light layout from one full height above its place to one full height below,
 * linearly over 3 s, and keeps the end pose. Nothing starts if the activity is already finishing
 * when this runs.
 */
package com.quadevio.tosdex.drawcard;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class SlideInRunnable implements Runnable {
    final DrawCardActivity activity;

    SlideInRunnable(DrawCardActivity drawCardActivity) {
        this.activity = drawCardActivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 1.0f);
            translateAnimation.setFillAfter(true);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(3000);
            activity.lightLayoutCenter.startAnimation(translateAnimation);
        }
    }
}
