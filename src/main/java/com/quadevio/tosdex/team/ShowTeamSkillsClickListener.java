/*
 * Opens the skill list dialog for every team combo that AppPaths returns, using the activity's
 * shared image loader.
 */
package com.quadevio.tosdex.team;

import android.view.View;

import com.quadevio.tosdex.config.AppPaths;

import java.util.ArrayList;

class ShowTeamSkillsClickListener
        implements android.view.View.OnClickListener
{
    final TeamActivity activity;

    ShowTeamSkillsClickListener(TeamActivity teamactivity)
    {
        activity = teamactivity;
    }

    @Override
    public void onClick(View view)
    {
        ArrayList<TeamSkill> arraylist = AppPaths.getInstance().getAllTeamCombos();
        TeamSkill.showSkillDialog(activity, activity.imageLoader, arraylist);
    }
}
