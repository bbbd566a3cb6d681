package com.quadevio.tosdex.showdragons;

import androidx.viewpager.widget.ViewPager;

/**
 * Every callback here is empty, so page changes cause no action.
 */
class PageChangeListener implements ViewPager.e
{
    final ShowDragonsFragmentActivity activity;

    PageChangeListener(ShowDragonsFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void b(int state)
    {

    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void a(int position)
    {
    }
}
