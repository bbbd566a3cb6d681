/*
 * Toggles one skill-icon filter and then refreshes the list. The flag is stored in the activity's
 * settings under "FITERTYPE_ICON_DRAGON" plus the index, and an unset key reads as true. The
 * icon's tint follows the new flag. Turning a filter on shows a short toast with that filter's
 * fixed label. The activity then reselects, filters, sorts and rebuilds its pages, in the same
 * order as the race and type filter listeners.
 */
package com.quadevio.tosdex.dragonlist;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Toast;

class FilterIconClickListener implements View.OnClickListener {
    final DragonListActivity activity;
    final int index;

    FilterIconClickListener(DragonListActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        String label;
        activity.clearIconFilter();

        // The stored value is inverted, so the first click on a key that was never saved turns
        // that filter off.
        boolean enabled = !activity.settings.getBoolean("FITERTYPE_ICON_DRAGON" + index, true);
        // commit writes synchronously, so the filtering calls below already see the new flag.
        activity.settings.edit().putBoolean("FITERTYPE_ICON_DRAGON" + index, enabled).commit();

        if (enabled) {
            // Removing the colour filter shows the icon at full colour again.
            activity.iconViews[index].getDrawable().setColorFilter(null);

            // Each index from 0 to 21 has its own fixed toast label; any other index shows an
            // empty toast.
            if (index == 0) {
                label = "\u653b\u64ca\u529b\u63d0\u5347";
            } else if (index == 1) {
                label = "\u56de\u5fa9\u529b\u63d0\u5347";
            } else if (index == 2) {
                label = "\u53cd\u64ca";
            } else if (index == 3) {
                label = "\u5c0d\u5168\u9ad4\u6575\u4eba\u9020\u6210\u76f4\u50b7";
            } else if (index == 4) {
                label = "\u5c0d\u55ae\u4e00\u6575\u4eba\u9020\u6210\u76f4\u50b7";
            } else if (index == 5) {
                label = "\u90e8\u5206\u56de\u5fa9\u751f\u547d";
            } else if (index == 6) {
                label = "\u5b8c\u5168\u56de\u5fa9\u751f\u547d";
            } else if (index == 7) {
                label = "\u7121\u8996\u653b\u524d\u76fe";
            } else if (index == 8) {
                label = "\u7121\u8996\u4e94\u5c6c\u76fe";
            } else if (index == 9) {
                label = "\u7121\u8996\u6307\u5b9a\u5f62\u72c0\u76fe";
            } else if (index == 10) {
                label = "\u5b8c\u5168\u56de\u5fa9/\u4e0d\u6703\u4f7f\u4f60\u6b7b\u4ea1/\u6e1b\u50b7";
            } else if (index == 11) {
                label = "\u7121\u8996\u5c6c\u6027\u76f8\u524b";
            } else if (index == 12) {
                label = "\u5c0d\u6575\u50b7\u5bb3\u8f49\u5316\u70ba\u6211\u65b9\u751f\u547d\u529b";
            } else if (index == 13) {
                label = "\u6e1b\u5c11\u6280\u80fd CD";
            } else if (index == 14) {
                label = "\u5ef6\u9072\u6575\u4eba";
            } else if (index == 15) {
                label = "\u4e0d\u6b7b";
            } else if (index == 16) {
                label = "\u8ff4\u907f";
            } else if (index == 17) {
                label = "\u653b\u64ca\u8f49\u5316\u70ba\u5168\u9ad4";
            } else if (index == 18) {
                label = "\u7b26\u77f3\u8f49\u63db";
            } else if (index == 19) {
                label = "\u964d\u4f4e\u6575\u65b9\u9632\u79a6\u529b";
            } else if (index == 20) {
                label = "\u8ffd\u6253";
            } else if (index == 21) {
                label = "\u5ef6\u9577\u8f49\u73e0\u6642\u9593(\u6b66\u88dd\u88ab\u52d5)";
            } else {
                label = "";
            }
            Toast.makeText(activity, label, Toast.LENGTH_SHORT).show();
        } else {
            // A multiply tint with a fixed colour marks the icon as switched off until it is
            // clicked again or all filters are reset.
            activity.iconViews[index].getDrawable().setColorFilter(-10066330, PorterDuff.Mode.MULTIPLY);
        }

        // Filtering runs before sorting and paging so that the pages are built from the newly
        // filtered list.
        activity.selectAllIcons();
        activity.filterDragons();
        activity.sortDragons();
        activity.buildPages();
    }
}
