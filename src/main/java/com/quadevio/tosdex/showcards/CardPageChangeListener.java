package com.quadevio.tosdex.showcards;

import androidx.viewpager.widget.ViewPager;

class CardPageChangeListener implements ViewPager.e {
    final ShowCardsFragmentActivity activity;

    CardPageChangeListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void a(int arg0) {
    }

    @Override
    public void a(int arg0, float arg1, int arg2) {
    }

    @Override
    public void b(int arg0) {
        // A page change resyncs the level and EX side panel to the new card only in UNTIL_JOIN
        // mode.
        if (activity.mode != ShowCardsFragmentActivity.CARD_LIST && activity.mode == ShowCardsFragmentActivity.UNTIL_JOIN) {
            activity.refreshCard();
        }
    }
}
