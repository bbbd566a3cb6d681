/*
 * Runnable that calls animateMatchGroup with index + 1, moving on to the group after the one it
 * was built for.
 */
package com.quadevio.tosdex.game;

class NextStepRunnable implements Runnable {
    final GameActivity activity;
    final int index;

    NextStepRunnable(GameActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.animateMatchGroup(index + 1);
    }
}
