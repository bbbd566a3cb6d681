package com.quadevio.tosdex.subtitle;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SubTitleListActivity activity;

    ItemLongClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Returning true consumes the long press, so no item click dialog follows it.
        return true;
    }
}
