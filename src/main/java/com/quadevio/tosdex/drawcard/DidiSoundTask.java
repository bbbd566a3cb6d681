/*
 * Plays the loaded didi sample once on the activity's SoundPool, at a level that follows the
 * device's media volume. The activity posts four of these during its entry animation.
 */
package com.quadevio.tosdex.drawcard;

import android.content.Context;
import android.media.AudioManager;

class DidiSoundTask implements Runnable {
    final DrawCardActivity activity;

    DidiSoundTask(DrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = audioManager.getStreamVolume(
                AudioManager.STREAM_MUSIC);
        // Float division scales the level to 0..1, e.g. 7 of 15 steps gives about 0.467, used for
        // both channels.
        float volume = currentVolume / maxVolume;
        activity.soundPool.play(activity.didiSoundId, volume, volume, 1, 0, 1.0f);
    }
}
