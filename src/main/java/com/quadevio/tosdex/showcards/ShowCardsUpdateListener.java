/*
 * Opens the fragment's EX dialog through showExDialog whenever the attached view is clicked; it
 * changes no state itself.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

class ShowCardsUpdateListener implements View.OnClickListener {
    final CardDetailFragment fragment;

    ShowCardsUpdateListener(CardDetailFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(View v) {
        fragment.showExDialog();
    }
}
