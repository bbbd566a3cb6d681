/*
 * Closes the dialog passed to the constructor whenever the attached view is clicked, and leaves
 * the activity's state as it was.
 */
package com.quadevio.tosdex.showcard;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ShowCardActivity activity;
    final Dialog d;

    DialogDismissListener(ShowCardActivity act, Dialog dia) {
        activity = act;
        d = dia;
    }

    @Override
    public void onClick(View v) {
        d.dismiss();
    }
}
