/*
 * Plays the didi sample once at the device's media volume ratio, as DidiSoundTask does. It reaches
 * the activity through a DrawCardTouchListener's activity field instead of holding the activity
 * itself.
 */
package com.quadevio.tosdex.drawcard;

import android.content.Context;
import android.media.AudioManager;

class PlayDidiSoundTask implements Runnable {
    final DrawCardTouchListener host;

    PlayDidiSoundTask(DrawCardTouchListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        float volume = currentVolume / maxVolume;
        // Priority 1, loop 0 plays the sample once, and rate 1.0 keeps its normal speed.
        host.activity.soundPool.play(host.activity.didiSoundId, volume, volume, 1, 0, 1.0f);
    }
}
