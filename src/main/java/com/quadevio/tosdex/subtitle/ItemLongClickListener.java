/*
 * Consumes long presses on list rows: returning true marks the event handled, so the row's
 * ordinary click handler does not also run.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SubTitleListActivity activity;

    ItemLongClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
