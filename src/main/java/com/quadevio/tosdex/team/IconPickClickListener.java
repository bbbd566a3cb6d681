/*
 * Opens IconListActivity in mode 2 to pick an icon for one team slot, passing the slot as "x".
 * Starting it for a result with request code 0 sends the choice back to TeamActivity's result
 * handling.
 */
package com.quadevio.tosdex.team;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.iconlist.IconListActivity;

class IconPickClickListener
        implements android.view.View.OnClickListener
{
    final TeamActivity activity;
    final int slot;

    IconPickClickListener(TeamActivity teamactivity, int i)
    {
        activity = teamactivity;
        slot = i;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, IconListActivity.class);
        intent.putExtra("mode", 2);
        intent.putExtra("x", slot);
        activity.startActivityForResult(intent, 0);
    }
}
