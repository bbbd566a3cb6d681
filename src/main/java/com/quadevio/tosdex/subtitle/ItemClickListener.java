package com.quadevio.tosdex.subtitle;

import android.view.View;
import android.widget.AdapterView;

import com.quadevio.tosdex.SubTitle;
import com.quadevio.tosdex.base.MessageDialog;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SubTitleListActivity activity;

    ItemClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter, which shows displaySubTitles, so the item always matches
        // the tapped row.
        SubTitle subTitle = activity.adapter.getItem(position);
        MessageDialog.show(activity, subTitle.title, subTitle.description);
    }
}
