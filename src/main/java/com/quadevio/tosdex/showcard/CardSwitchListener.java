/*
 * On click, replaces the activity's card with its evolution target. The new card takes the old
 * card's level, skill stage and level mode before the activity rebinds.
 */
package com.quadevio.tosdex.showcard;

import android.view.View;

import com.quadevio.tosdex.Card;

class CardSwitchListener implements View.OnClickListener {
    final ShowCardActivity activity;

    CardSwitchListener(ShowCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View arg0) {
        Card card = null;
        // With several "$"-joined ids, the first id whose skillTypes entry at the same index is 5,
        // 6 or 7 is chosen. skillTypes needs at least as many entries as evolutionIds.
        if (activity.card.evolutionIds.contains("$")) {
            String[] evoIdSplit = activity.card.evolutionIds.split("\\$");
            String[] skillTypeSplit = activity.card.skillTypes.split("\\$");
            for (int i = 0; i < evoIdSplit.length; i ++) {
                if (skillTypeSplit[i].equalsIgnoreCase("5") || skillTypeSplit[i].equalsIgnoreCase("6") || skillTypeSplit[i].equalsIgnoreCase("7")) {
                    card = Card.findCard(evoIdSplit[i]);
                    break;
                }
            }
        } else {
            card = Card.findCard(activity.card.evolutionIds);
        }
        // If nothing matched or findCard gave null, the current card and view stay as they are.
        if (card != null) {
            card.setLevel(activity.card.level);
            card.setSkillLevel(activity.card.skillStage);
            card.setLevelMode(activity.card.levelMode);
            activity.card = card;
            activity.bindCard();
        }
    }
}
