/*
 * Forwards a long press on a portrait to the adapter's listener with the flat dragon index; the
 * listener's return value decides whether the press is consumed.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final DragonListAdapter adapter;
    final int position;

    ItemLongClickListener(DragonListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.listener != null) {
            return adapter.listener.onItemLongClick(position);
        }
        // With no listener the press is reported as not handled.
        return false;
    }
}
