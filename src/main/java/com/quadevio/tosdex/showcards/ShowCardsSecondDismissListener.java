/*
 * Dismisses the dialog passed to the constructor when the attached view is clicked. The fragment
 * and its card stay unchanged.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.view.View;

class ShowCardsSecondDismissListener implements View.OnClickListener {
    final CardDetailFragment fragment;
    final Dialog d;

    ShowCardsSecondDismissListener(CardDetailFragment frag, Dialog dialog) {
        fragment = frag;
        d = dialog;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
