/*
 * Sets every type, race and icon filter flag back to true, removes each icon's tint, and then
 * filters, sorts and rebuilds the pages once. The loop bounds come from the activity's counts,
 * which must not exceed the lengths of the matching icon arrays. Each flag is committed on its
 * own.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class ResetFiltersListener implements View.OnClickListener {
    final DragonListActivity activity;

    ResetFiltersListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < activity.typeCount; i++) {
            activity.settings.edit().putBoolean("FITERTYPE_TYPE_DRAGON" + i, true).commit();
            activity.typeIcons[i].getDrawable().setColorFilter(null);
        }

        for (int i = 0; i < activity.raceCount; i++) {
            activity.settings.edit().putBoolean("FITERTYPE_RACE_DRAGON" + i, true).commit();
            activity.raceIcons[i].getDrawable().setColorFilter(null);
        }

        for (int i = 0; i < activity.iconCount; i++) {
            activity.settings.edit().putBoolean("FITERTYPE_ICON_DRAGON" + i, true).commit();
            activity.iconViews[i].getDrawable().setColorFilter(null);
        }

        activity.filterDragons();
        activity.sortDragons();
        activity.buildPages();
    }
}
