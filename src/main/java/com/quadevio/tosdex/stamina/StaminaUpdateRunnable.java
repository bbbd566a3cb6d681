/*
 * One refresh tick: recomputes the static stamina values and redraws the ticker's activity only
 * when parsing the saved inputs succeeds.
 */
package com.quadevio.tosdex.stamina;

/**
 * Stamina update runnable
 */
class StaminaUpdateRunnable implements Runnable {
    final TickerThread refreshThread;

    StaminaUpdateRunnable(TickerThread refreshThread) {
        this.refreshThread = refreshThread;
    }

    @Override
    public void run() {
        if (StaminaActivity.refreshStamina()) {
            refreshThread.activity.updateViews();
        }
    }
}
