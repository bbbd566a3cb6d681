/*
 * Toggles the type filter at its index, saved as "FITERTYPE_TYPE_DRAGON" plus the index, with an
 * unset key read as true. The type icon's tint is changed to match, and then the activity
 * reselects, filters, sorts and rebuilds its pages.
 */
package com.quadevio.tosdex.dragonlist;

import android.graphics.PorterDuff;
import android.view.View;

class FilterTypeClickListener implements View.OnClickListener {
    final DragonListActivity activity;
    final int index;

    FilterTypeClickListener(DragonListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        activity.clearTypeFilter();

        boolean enabled = !activity.settings.getBoolean("FITERTYPE_TYPE_DRAGON" + index, true);
        // commit is synchronous, so filterDragons below reads the updated flag.
        activity.settings.edit().putBoolean("FITERTYPE_TYPE_DRAGON" + index, enabled).commit();

        if (enabled) {
            activity.typeIcons[index].getDrawable().setColorFilter(null);
        } else {
            // A disabled type keeps this multiply tint until it is clicked again or reset.
            activity.typeIcons[index].getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
        }

        activity.selectAllTypes();
        activity.filterDragons();
        activity.sortDragons();
        activity.buildPages();
    }
}
