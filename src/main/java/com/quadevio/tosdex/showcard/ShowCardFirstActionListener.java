/*
 * Opens the activity's card list dialog by calling showCardListDialog on the shared activity
 * whenever the view is clicked.
 */
package com.quadevio.tosdex.showcard;

import android.view.View;

class ShowCardFirstActionListener implements View.OnClickListener {
    final ShowCardActivity activity;

    ShowCardFirstActionListener(ShowCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        activity.showCardListDialog();
    }
}
