/*
 * Handles a long press on a team slot. A slot whose abilityCode is "0" counts as empty and is
 * ignored; otherwise the card viewer opens in mode 1 at that card's index among the non-empty
 * slots.
 */
package com.quadevio.tosdex.team;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;

import java.util.ArrayList;

class CardLongClickListener
        implements android.view.View.OnLongClickListener
{
    final TeamActivity activity;
    final int slot;

    CardLongClickListener(TeamActivity teamactivity, int i)
    {
        activity = teamactivity;
        slot = i;
    }

    @Override
    public boolean onLongClick(android.view.View view)
    {
        if(!activity.cards[slot].abilityCode.equals("0"))
        {
            ArrayList<Card> arraylist = new ArrayList<>();
            // Each empty slot before the pressed one shifts the index down: with slots 1 and 2
            // empty, pressing slot 4 gives 4 - 2 = 2.
            int i = slot;
            for(int j = 0; j < activity.cards.length; j++)
                if(!activity.cards[j].abilityCode.equals("0"))
                    arraylist.add(activity.cards[j]);
                else
                if(j < slot)
                    i--;

            Intent intent = new Intent(activity, ShowCardsFragmentActivity.class);
            intent.putExtra("position", i);
            intent.putExtra("mode", 1);
            activity.startActivity(intent);
            return true;
        } else
        {
            // Returning false leaves the long press on an empty slot unconsumed.
            return false;
        }
    }
}
