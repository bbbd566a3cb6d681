/*
 * Runnable that loads the raw didi clip into the activity's sound pool and stores the returned
 * sample ID in soundId for later playback.
 */
package com.quadevio.tosdex.game;

import com.quadevio.tosdex.R;

class LoadDidiSoundRunnable implements Runnable {
    final GameActivity activity;

    LoadDidiSoundRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //读取didi的音效
        activity.soundId = activity.soundPool.load(activity, R.raw.didi, 1);
    }
}
