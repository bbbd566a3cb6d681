/*
 * Redraws the side panel when a new page is selected, but only in UNTIL_JOIN mode. The scroll
 * callbacks do nothing.
 */
package com.quadevio.tosdex.showcards;

import androidx.viewpager.widget.ViewPager;

class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowCardsFragmentActivity activity;

    CardPageChangeListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Only mode UNTIL_JOIN passes this test, the one mode whose cards list comes from the team
        // screen.
        if (activity.mode != ShowCardsFragmentActivity.CARD_LIST && activity.mode == ShowCardsFragmentActivity.UNTIL_JOIN) {
            activity.refreshCard();
        }
    }
}
