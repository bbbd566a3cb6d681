/*
 * Drives a once-per-second UI refresh by posting a StaminaUpdateRunnable to the activity's UI
 * thread. It loops until the thread is interrupted, which ends it.
 */
package com.quadevio.tosdex.stamina;

class TickerThread extends Thread {
    final StaminaActivity activity;

    TickerThread(StaminaActivity activity) {
        this.activity = activity;
    }

    public void run() {
        while(true) {
            try {
                this.activity.runOnUiThread(new StaminaUpdateRunnable(this));
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
