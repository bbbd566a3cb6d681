/*
 * Reopens the double-tap window of ScrollToggleClickListener: after sleeping 350 ms it sets
 * canToggle back to true, so a second title tap must come within that time to scroll.
 */
package com.quadevio.tosdex.subtitle;

class DebounceThread extends Thread {

    final ScrollToggleClickListener owner;

    DebounceThread(ScrollToggleClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            sleep(350);
            if (!owner.activity.canToggle) {
                owner.activity.canToggle = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
