/*
 * On click, saves the card and then finishes the editor; saveCard runs first, so the activity
 * closes only after it returns.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;

class SaveAndFinishListener implements View.OnClickListener {

	public SaveAndFinishListener(CreateCardActivity activity){
		this.activity = activity;
	}

	private final CreateCardActivity activity;


	@Override
	public void onClick(View v) {
		activity.saveCard();
		activity.finish();
	}

}
