/*
 * Switches to the team tied to a tapped page slot, and does nothing if that team is already
 * selected.
 */
package com.quadevio.tosdex.team;

import android.view.View;

class PageShiftClickListener
        implements android.view.View.OnClickListener
{
    final TeamActivity activity;
    final int slot;

    PageShiftClickListener(TeamActivity teamactivity, int i)
    {
        activity = teamactivity;
        slot = i;
    }

    @Override
    public void onClick(View view)
    {
        int i = slot;
        int teamId = activity.settings.getInt("team", 1);
        // With a current team above 5, the slot maps across by five: with team 7 selected, tapping
        // slot 2 gives 7, so nothing changes.
        if(teamId - 5 > 0)
            if(i > 5)
                i -= 5;
            else
                i += 5;
        if(i != teamId)
            activity.selectTeam(i);
    }
}
