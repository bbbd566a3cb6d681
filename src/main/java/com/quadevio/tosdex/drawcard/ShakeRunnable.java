/*
 * Slides the right light layout from 0.2 of its height above its place to 0.2 below, at a constant
 * speed over 4 s, and keeps the end pose. Each run() starts this animation at once.
 */
package com.quadevio.tosdex.drawcard;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

class ShakeRunnable implements Runnable {

    final DrawCardActivity activity;

    ShakeRunnable(DrawCardActivity drawCardActivity) {
        this.activity = drawCardActivity;
    }

    @Override
    public void run() {
        Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -0.2f, 1, 0.2f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(4000);
        activity.lightLayoutRight.startAnimation(translateAnimation);
    }
}
