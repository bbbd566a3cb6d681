/*
 * Closes the dialog it was built with when clicked; RoundInfo.showDialog attaches it to the
 * dialog's confirm button.
 */
package com.quadevio.tosdex.rounddata;

import android.app.Dialog;
import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {

    final Dialog dialog;

    DismissOnClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
