/*
 * Click listener that flips the card detail fragment between two pages, tracked by actionFlag
 * values 1 and 2. Each click swaps the button image and refills the action, left, right and
 * description texts from owner.card and owner.myCard for the other page. Any other actionFlag
 * value makes the click do nothing.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

import com.quadevio.tosdex.R;

class PageToggleListener implements View.OnClickListener {
	final CardDetailFragment owner;
	PageToggleListener(CardDetailFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.actionFlag == 1) {
			owner.actionFlag = 2;
			owner.actionButton.setImageResource(R.drawable.icon_act2);

			owner.actionText.setText("     " + owner.card.skillTextB);
			owner.leftStatText.setText(owner.myCard.maxCooldown);
			owner.rightStatText.setText(owner.myCard.minCooldown);

			owner.descriptionText.setText(owner.card.skillTextA);
		} else if (owner.actionFlag == 2) {
			owner.actionFlag = 1;
			owner.actionButton.setImageResource(R.drawable.icon_act1);

			owner.actionText.setText("     " + owner.card.subtitle);
			owner.leftStatText.setText(owner.myCard.activeCooldown);
			owner.rightStatText.setText(owner.myCard.activeLevel);

			owner.descriptionText.setText(owner.card.name);
		}
	}
}
