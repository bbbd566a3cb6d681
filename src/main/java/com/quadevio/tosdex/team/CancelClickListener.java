/*
 * Closes the reset confirmation dialog and changes nothing else; the stored ResetTeamClickListener
 * is kept, but onClick reads only the dialog.
 */
package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final ResetTeamClickListener resetListener;
    final Dialog dialog;

    CancelClickListener(ResetTeamClickListener resetteamclicklistener, Dialog dialog){
        this.resetListener = resetteamclicklistener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view){
        this.dialog.dismiss();
    }

}
