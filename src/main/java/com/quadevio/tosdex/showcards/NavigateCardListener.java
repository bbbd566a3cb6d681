/*
 * Moves the detail fragment between a base card and its combine targets. If the shown card's
 * skillTypes contains "1", the card is saved as combineCard and a target from evolutionIds is
 * shown. Otherwise the next type-"1" target after the current one in combineCard's lists is shown,
 * or the view returns to combineCard. Level, skill stage and level mode are copied across on each
 * switch. Every path ends with playFlashAnimation and then bindData.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

import com.quadevio.tosdex.Card;

class NavigateCardListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	NavigateCardListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		// contains is a substring test, so values like "11" or "0$1" also take this branch.
		if (fragment.card.skillTypes.contains("1")) {

			if (fragment.card.evolutionIds.contains("$")) {
				// evolutionIds and skillTypes are parallel '$'-separated lists, and the first
				// index whose type equals "1" is chosen.
				String[] evolutionIds = fragment.card.evolutionIds.split("\\$");
				String[] skillTypes = fragment.card.skillTypes.split("\\$");
				boolean found = false;
				for (int i = 0; i < evolutionIds.length; i++) {
					if (skillTypes[i].equalsIgnoreCase("1")) {
						fragment.combineCard = fragment.card;
						fragment.card = Card.findCard(evolutionIds[i]);
						found = true;
						break;
					}
				}
				// With no type-"1" entry the card stays as it is but is still flashed and rebound.
				if (!found) {
					fragment.playFlashAnimation();
					fragment.bindData();
					return;
				}
			} else {
				fragment.combineCard = fragment.card;
				// Without a '$' the whole evolutionIds string is used as the single target id.
				fragment.card = Card.findCard(fragment.combineCard.evolutionIds);
			}
			fragment.card.setLevel(fragment.combineCard.level);
			fragment.card.setSkillLevel(fragment.combineCard.skillStage);
			fragment.card.setLevelMode(fragment.combineCard.levelMode);
		} else {

			// Here fragment.card is a combine target and combineCard holds the base card whose
			// lists are walked.
			if (fragment.combineCard.evolutionIds.contains("$")) {
				boolean jumpTodone = false;
				String[] evolutionIds = fragment.combineCard.evolutionIds.split("\\$");
				String[] skillTypes = fragment.combineCard.skillTypes.split("\\$");
				boolean start = false;
				// start turns on at the type-"1" entry matching the current card, and the next
				// type-"1" entry after it becomes the new card. Example: ids "A$B$C" and types
				// "1$0$1" move A to C. From C there is no later entry, so the loop ends without a
				// jump and falls through to the base card.
				for (int i = 0; i < evolutionIds.length; i++) {
					if (!start) {
						if (skillTypes[i].equalsIgnoreCase("1") && fragment.card.cardId.equalsIgnoreCase(evolutionIds[i])) {
							start = true;
						}
					} else {
						if (skillTypes[i].equalsIgnoreCase("1")) {
							fragment.card = Card.findCard(evolutionIds[i]);
							fragment.card.setLevel(fragment.combineCard.level);
							fragment.card.setSkillLevel(fragment.combineCard.skillStage);
							fragment.card.setLevelMode(fragment.combineCard.levelMode);
							jumpTodone = true;
							break;
						}
					}
				}

				// go back to the base card only after the last combine target
				if (jumpTodone || !start) {
					fragment.playFlashAnimation();
					fragment.bindData();
					return;
				}
			}

			// The settings are copied back the other way, so changes made on the target carry over
			// to the base. combineCard is then cleared so no combine state remains.
			fragment.combineCard.setLevel(fragment.card.level);
			fragment.combineCard.setSkillLevel(fragment.card.skillStage);
			fragment.combineCard.setLevelMode(fragment.card.levelMode);
			fragment.card = fragment.combineCard;
			fragment.combineCard = null;
		}

		fragment.playFlashAnimation();
		fragment.bindData();
	}

}
