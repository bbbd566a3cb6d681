/*
 * Confirms a team reset. It stores a fixed six-entry string under the key "team" plus the current
 * team number (team 1 by default), then reloads that team and closes the dialog.
 */
package com.quadevio.tosdex.team;

import android.app.Dialog;
import android.view.View;

class ResetConfirmListener implements android.view.View.OnClickListener {
    final ResetTeamClickListener resetListener;
    final Dialog dialog;

    ResetConfirmListener(ResetTeamClickListener resetteamclicklistener, Dialog dialog) {
        this.resetListener = resetteamclicklistener;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view)     {
        // commit() finishes writing before it returns, so the write is done before selectTeam
        // runs.
        this.resetListener.activity.settings.edit()
                .putString("team" +
                                Integer.toString(this.resetListener.activity.settings.getInt("team",
                                        1)),
                        "0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1").commit();
        this.resetListener.activity.selectTeam(this.resetListener.activity.settings.getInt("team", 1));
        this.dialog.dismiss();
    }
}
