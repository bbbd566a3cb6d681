/*
 * Closes the card editor on click without calling saveCard, unlike SaveAndFinishListener.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	public CloseClickListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
