/*
 * Forwards the light sweep's start and repeat callbacks to scheduleReveal, so each 20-second pass
 * queues a new shake and a new delayed slide-in. The end callback does nothing.
 */
package com.quadevio.tosdex.drawcard;

import android.view.animation.Animation;

// 光效动画开始及每次重复时触发抽卡表现
class DrawAnimationListener implements Animation.AnimationListener {
    final DrawCardActivity activity;

    DrawAnimationListener(DrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        activity.scheduleReveal();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.scheduleReveal();
    }
}
