/*
 * Finishes the round list screen with result code 99, which lets each parent list opened for
 * result close in turn.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final RoundDataListActivity activity;

    CloseClickListener(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setResult(99);
        activity.finish();
    }

}
