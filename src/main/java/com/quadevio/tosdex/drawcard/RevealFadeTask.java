/*
 * Switches the reveal from the card frame to the back layer. It fades the gray cover from 1 to 0,
 * removes cardImage from layout with GONE, and shows backLayer with the card face and bonus image.
 */
package com.quadevio.tosdex.drawcard;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class RevealFadeTask implements Runnable {
    final DrawCardTouchListener host;

    RevealFadeTask(DrawCardTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        Animation contentAlphaAnim = new AlphaAnimation(1, 0);
        contentAlphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        contentAlphaAnim.setFillAfter(true);
        contentAlphaAnim.setStartOffset(0);
        // Integer division: speed 1 gives 150 ms and speed 2 gives 75 ms. A speed of 0 throws
        // ArithmeticException.
        contentAlphaAnim.setDuration(150 / host.activity.animationSpeed);
        host.activity.overlayImage.startAnimation(contentAlphaAnim);
        host.activity.cardImage.setVisibility(View.GONE);
        host.activity.backLayer.setVisibility(View.VISIBLE);
    }
}
