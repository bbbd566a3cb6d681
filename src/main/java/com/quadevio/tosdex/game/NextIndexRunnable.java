/*
 * Runnable that continues a replay by calling playReplayStep with the step after the one it was
 * built for, index + 1.
 */
package com.quadevio.tosdex.game;

class NextIndexRunnable implements Runnable {
    final GameActivity activity;
    final int index;

    NextIndexRunnable(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.playReplayStep(index + 1);
    }
}
