/*
 * On click, hands the card list given at construction to TeamSkill.showSkillDialog. The call also
 * passes the fragment's activity and image loader.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

import com.quadevio.tosdex.team.TeamSkill;

import java.util.List;

class SendCardsToTeamListener implements View.OnClickListener {
    final CardDetailFragment fragment;
    final List cards;

    SendCardsToTeamListener(CardDetailFragment frag, List cardList) {
        fragment = frag;
        cards = cardList;
    }

    @Override
    public void onClick(View v) {
        TeamSkill.showSkillDialog(fragment.getActivity(), fragment.imageLoader, cards);
    }
}
