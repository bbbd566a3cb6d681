/*
 * Waits 350 ms and then sets the activity's scrollToTop flag back to true, ending the window in
 * which a second title tap scrolls the list.
 */
package com.quadevio.tosdex.rounddata;

class DelayThread extends Thread {

    final ScrollToggleListener owner;

    DelayThread(ScrollToggleListener activity) {
        this.owner = activity;
    }

    public void run() {
        try {
            Thread.sleep(350);
            if (!owner.activity.scrollToTop) {
                owner.activity.scrollToTop = true;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

}
