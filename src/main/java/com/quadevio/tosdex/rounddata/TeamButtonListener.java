/*
 * Click handler on the round detail screen that opens TeamActivity with a plain explicit intent
 * and no extras, leaving the current screen on the back stack.
 */
package com.quadevio.tosdex.rounddata;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.team.TeamActivity;

class TeamButtonListener implements View.OnClickListener {
    final RoundDetailListActivity activity;

    TeamButtonListener(RoundDetailListActivity activity) {
        this.activity = activity;
    }

    //跳到隊伍頁面
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, TeamActivity.class);
        activity.startActivity(i);
    }
}
