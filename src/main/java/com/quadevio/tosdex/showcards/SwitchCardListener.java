/*
 * Switches the fragment to the first evolution target whose type is "5", "6" or "7", or to the
 * single target when evolutionIds has no '$'. The current card is kept as combineCard, and its
 * level, skill stage and level mode are copied to the new card.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

import com.quadevio.tosdex.Card;

class SwitchCardListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	SwitchCardListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		Card card = null;
		if (fragment.card.evolutionIds.contains("$")) {
			String[] evolutionIds = fragment.card.evolutionIds.split("\\$");
			String[] skillTypes = fragment.card.skillTypes.split("\\$");
			for(int i = 0; i < evolutionIds.length; i++){
				// evolutionIds and skillTypes are parallel lists; for ids "A$B$C" and types
				// "0$6$5" the match is B.
				if (skillTypes[i].equalsIgnoreCase("5") || skillTypes[i].equalsIgnoreCase("6") || skillTypes[i].equalsIgnoreCase("7")){
					card = Card.findCard(evolutionIds[i]);
					break;
				}
			}
		} else {
			card = Card.findCard(fragment.card.evolutionIds);
		}

		// When no type matches, or findCard returns null, nothing changes and no animation plays.
		if (card != null) {
			fragment.playFlashAnimation();
			fragment.combineCard = fragment.card;
			fragment.card = card;
			fragment.card.setLevel(fragment.combineCard.level);
			fragment.card.setSkillLevel(fragment.combineCard.skillStage);
			fragment.card.setLevelMode(fragment.combineCard.levelMode);
			fragment.bindData();
		}
	}
}
