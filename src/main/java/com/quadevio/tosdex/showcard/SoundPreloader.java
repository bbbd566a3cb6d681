/*
 * Loads the pick sound into the activity's pool and stores the returned id, which the exit click
 * plays.
 */
package com.quadevio.tosdex.showcard;

import com.quadevio.tosdex.R;

class SoundPreloader implements Runnable {

	final ShowCardActivity activity;

	SoundPreloader(final ShowCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {		
		activity.soundId = activity.soundPool.load(activity, R.raw.pick, 1);
	}

}
