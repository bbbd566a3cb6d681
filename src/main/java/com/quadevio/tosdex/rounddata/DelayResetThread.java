/*
 * Background thread that sets the detail activity's dataReady flag back to true 350 ms after a
 * first scroll-button tap, which closes the double-tap window.
 */
package com.quadevio.tosdex.rounddata;

class DelayResetThread extends Thread {
    final ScrollToggleListener2 owner;

    DelayResetThread(ScrollToggleListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(350);//過幾毫秒
            if(!owner.activity.dataReady)//是false的話，改成true
                owner.activity.dataReady = true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
