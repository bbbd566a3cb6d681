package com.quadevio.tosdex.dragonlist;

class ScrollFlagResetThread extends Thread {
    final ScrollToggleListener owner;

    ScrollFlagResetThread(ScrollToggleListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            // Sets ready back to true 350 ms after the toggle cleared it. An interrupt skips this
            // and leaves it false.
            Thread.sleep(350);
            if (!owner.activity.ready) {
                owner.activity.ready = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
