package com.quadevio.tosdex.dragonlist;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final DragonListActivity activity;

    SearchTextWatcher(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        DragonListActivity activity2 = this.activity;
        Thread queryThread = activity2.queryThread;
        // Pages are emptied and the adapter notified at once, so old results disappear while the
        // new query runs.
        activity2.dragonPages.clear();
        this.activity.dragonAdapter.notifyDataSetChanged();
        // The previous thread is interrupted and also passed to the new QueryThread.
        if (queryThread != null) {
            queryThread.interrupt();
        }
        this.activity.queryThread = new QueryThread(this, queryThread, editable);
        this.activity.queryThread.start();
    }
}
