/*
 * Opens the fragment's double-strength dialog by calling showDoubleStrengthDialog whenever the
 * attached view is clicked.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class ShowCardsRefreshListener implements View.OnClickListener {
    final CardDetailFragment fragment;

    ShowCardsRefreshListener(CardDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.showDoubleStrengthDialog();
    }
}
