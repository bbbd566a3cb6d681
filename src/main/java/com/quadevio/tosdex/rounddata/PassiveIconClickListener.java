/*
 * Forwards a tap on a row's second passive slot to the adapter's action listener as
 * onPrimaryIconClick, passing the bound row position; without a listener the tap is ignored.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class PassiveIconClickListener
implements View.OnClickListener {

    final RoundAdapter adapter;
    final int position;

    PassiveIconClickListener(RoundAdapter myAdapter, int position) {
        this.adapter = myAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onPrimaryIconClick(position);
        }
    }

}
