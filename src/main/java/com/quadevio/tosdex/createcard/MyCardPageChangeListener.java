/*
 * Receives ViewPager page selection, scroll and scroll-state callbacks for
 * ShowMyCardsFragmentActivity and takes no action in any of them.
 */
package com.quadevio.tosdex.createcard;

import androidx.viewpager.widget.ViewPager;

class MyCardPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowMyCardsFragmentActivity activity;

    MyCardPageChangeListener(ShowMyCardsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
