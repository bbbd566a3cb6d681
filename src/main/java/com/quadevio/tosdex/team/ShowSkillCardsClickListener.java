/*
 * Opens the card viewer in mode 0 for the cards of one team skill, starting at the index of the
 * tapped icon.
 */
package com.quadevio.tosdex.team;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;

import java.util.ArrayList;

class ShowSkillCardsClickListener implements View.OnClickListener {
    final SkillListAdapter adapter;
    final TeamSkill skill;
    final int position;

    ShowSkillCardsClickListener(SkillListAdapter skilllistadapter, TeamSkill teamskill, int i)
    {
        adapter = skilllistadapter;
        skill = teamskill;
        position = i;
    }

    @Override
    public void onClick(View view)
    {
        // Cards are added in the order of skill.cards, so the icon index passed as position points
        // at the same card in filterList. The list travels as a Serializable extra, so its
        // elements must be serializable too.
        ArrayList arraylist = new ArrayList();
        for(int i = 0; i < skill.cards.length; i++)
            arraylist.add(Card.findCard(skill.cards[i]));

        Intent intent = new Intent(adapter.activity, ShowCardsFragmentActivity.class);
        intent.putExtra("filterList", arraylist);
        intent.putExtra("mode", 0);
        intent.putExtra("position", position);
        adapter.activity.startActivity(intent);
    }
}
