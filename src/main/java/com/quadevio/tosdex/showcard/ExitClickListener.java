/*
 * Plays the preloaded pick sound at the device's current music volume and then closes the card
 * screen when its root layout is tapped.
 */
package com.quadevio.tosdex.showcard;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final RootClickBinder binder;
	ExitClickListener(RootClickBinder binder){
		this.binder = binder;		
	}

	@Override
	public void onClick(View v) {

		AudioManager audio = (AudioManager)binder.activity.getSystemService(Context.AUDIO_SERVICE);
		float currentVolumeIndex = (float)audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolumeIndex = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Converts the volume index to a 0..1 level for both channels; e.g. index 9 of a maximum
		// of 15 plays at 0.6.
		float volume = (float)currentVolumeIndex / maxVolumeIndex;
		binder.activity.soundPool.play(binder.activity.soundId, volume, volume, 1, 0, 1.0f);
		
		binder.activity.finish();
		
	}

}
