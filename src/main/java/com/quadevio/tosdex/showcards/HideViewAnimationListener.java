package com.quadevio.tosdex.showcards;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the watched animation ends, sets the fragment's flashOverlay to GONE, so it no longer takes
 * layout space. The start and repeat callbacks do nothing.
 */
class HideViewAnimationListener implements Animation.AnimationListener {
    final CardDetailFragment fragment;

    HideViewAnimationListener(CardDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.flashOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
