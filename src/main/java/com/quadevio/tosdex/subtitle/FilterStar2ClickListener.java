/*
 * Toggles the second star filter and persists it, then refilters, sorts and redraws the list.
 */
package com.quadevio.tosdex.subtitle;

import android.graphics.PorterDuff;
import android.view.View;

class FilterStar2ClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    FilterStar2ClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // From the all-on state every star is cleared first, so one tap leaves only star 2 on.
        activity.clearStarFilters();
        boolean newValue = !activity.settings.getBoolean("FITERTYPE_TYPE_STAR2", true);
        activity.settings.edit().putBoolean("FITERTYPE_TYPE_STAR2", newValue).commit();
        if (newValue) {
            activity.sortType2Image.getDrawable().setColorFilter(null);
        } else {
            activity.sortType2Image.getDrawable().setColorFilter(0xFF666666, PorterDuff.Mode.MULTIPLY);
        }
        // If this tap turned the last lit star off, all four are turned back on.
        activity.resetStarFilters();
        activity.applyQueryFilter();
        activity.sortSubTitles();
        activity.refreshList();
    }
}
