/*
 * Page-change callback for a ViewPager that keeps a reference to ShowDragonsFragmentActivity; all
 * three callback bodies are empty, so page events change no state.
 */
package com.quadevio.tosdex.showdragons;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final ShowDragonsFragmentActivity activity;

    PageChangeListener(ShowDragonsFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
    }
}
