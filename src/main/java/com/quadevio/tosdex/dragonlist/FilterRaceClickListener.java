/*
 * Toggles the race filter at its index, saved as "FITERTYPE_RACE_DRAGON" plus the index, with an
 * unset key read as true. The race icon's tint is changed to match, and then the activity
 * reselects, filters, sorts and rebuilds its pages.
 */
package com.quadevio.tosdex.dragonlist;

import android.graphics.PorterDuff;
import android.view.View;

class FilterRaceClickListener implements View.OnClickListener {
    final DragonListActivity activity;
    final int index;

    FilterRaceClickListener(DragonListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.clearRaceFilter();

        boolean enabled = !activity.settings.getBoolean("FITERTYPE_RACE_DRAGON" + index, true);
        // commit is synchronous, so filterDragons below reads the updated flag.
        activity.settings.edit().putBoolean("FITERTYPE_RACE_DRAGON" + index, enabled).commit();

        if (enabled) {
            activity.raceIcons[index].getDrawable().setColorFilter(null);
        } else {
            // A disabled race keeps this multiply tint until it is clicked again or reset.
            activity.raceIcons[index].getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
        }

        activity.selectAllRaces();
        activity.filterDragons();
        activity.sortDragons();
        activity.buildPages();
    }
}
