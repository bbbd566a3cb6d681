/*
 * Copies each scale or center change from the scalable image view into the activity's myCard
 * shadow fields and clears cardSaved, so every pan or zoom counts as an unsaved edit.
 */
package com.quadevio.tosdex.createcard;

import com.quadevio.libs.imageview.scalable.StanScalableImageView;

// Receives scale and center changes of the card image view.
class CardImageListener implements StanScalableImageView.ScalableImageListener {
	final CreateCardActivity activity;

	CardImageListener(CreateCardActivity createCardActivity) {
		activity = createCardActivity;
	}

	@Override
	public void onScaleChanged(float scale) {
		activity.myCard.shadowScale = scale;
		activity.cardSaved = false;
	}

	@Override
	public void onCenterChanged(float x, float y) {
		activity.myCard.shadowX = x;
		activity.myCard.shadowY = y;
		activity.cardSaved = false;
	}

}
