/*
 * Forwards a portrait tap to the adapter's listener with the flat dragon index fixed at bind time;
 * if no listener is set, the tap does nothing.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final DragonListAdapter adapter;
    final int position;

    ItemClickListener(DragonListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
