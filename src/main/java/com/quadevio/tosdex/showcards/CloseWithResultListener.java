/*
 * Finishes the activity with result code 99. A parent ShowCardsFragmentActivity with canClose set
 * passes that code on in turn.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class CloseWithResultListener implements View.OnClickListener {
    final ShowCardsFragmentActivity activity;

    CloseWithResultListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(99);
        activity.finish();
    }
}
