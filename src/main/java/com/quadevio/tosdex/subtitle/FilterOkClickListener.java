/*
 * Closes the filter panel by hiding the mask and both side panels at once, with no animation. Each
 * star tap already refilters the list, so nothing is recomputed here.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class FilterOkClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    FilterOkClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.maskLayout.setVisibility(View.GONE);
        activity.sortLeftPanel.setVisibility(View.GONE);
        activity.sortRightPanel.setVisibility(View.GONE);
    }
}
