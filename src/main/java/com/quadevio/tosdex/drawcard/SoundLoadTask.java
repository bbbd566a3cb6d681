/*
 * Loads the three draw sound effects into the activity's SoundPool and stores the returned sample
 * IDs in its fields, each at priority 1.
 */
package com.quadevio.tosdex.drawcard;

import com.quadevio.tosdex.R;

class SoundLoadTask implements Runnable {
    final DrawCardActivity activity;

    SoundLoadTask(DrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getCardSoundId = activity.soundPool.load(activity, R.raw.get_card, 1);
        activity.didiSoundId = activity.soundPool.load(activity, R.raw.didi, 1);
        activity.pickSoundId = activity.soundPool.load(activity, R.raw.pick, 1);
    }
}
