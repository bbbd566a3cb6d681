/*
 * Copies the scale and centre reported by the scalable image view into myCard and marks the card
 * as unsaved after each change.
 */
package com.quadevio.tosdex.createcard;

import com.quadevio.libs.imageview.scalable.StanScalableImageView;

 class ImageScaleListener implements StanScalableImageView.ScalableImageListener{

	ImageScaleListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;

	@Override
	public void onScaleChanged(float scale) {
		activity.myCard.imageScale = scale;
		activity.cardSaved = false;
	}

	@Override
	public void onCenterChanged(float x, float y) {
		activity.myCard.imageX = x;
		activity.myCard.imageY = y;
		activity.cardSaved = false;
	}

}
