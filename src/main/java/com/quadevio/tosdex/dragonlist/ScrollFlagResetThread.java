package com.quadevio.tosdex.dragonlist;

class ScrollFlagResetThread extends Thread {
    final ScrollToggleListener owner;

    private static volatile ScrollFlagResetThread latest;

    ScrollFlagResetThread(ScrollToggleListener owner) {
        this.owner = owner;
        latest = this;
    }

    @Override
    public void run() {
        try {
            // Sets ready back to true 350 ms after the toggle cleared it, unless a later toggle
            // started a newer reset. An interrupt skips this and leaves it false.
            Thread.sleep(350);
            if (latest == this && !owner.activity.ready) {
                owner.activity.ready = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
