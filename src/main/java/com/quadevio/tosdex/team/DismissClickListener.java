/*
 * Click listener that only dismisses the dialog it was given; it serves as a dialog's confirm
 * button.
 */
package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener
        implements android.view.View.OnClickListener
{
    final Dialog dialog;

    DismissClickListener(Dialog dialog1)
    {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

}
