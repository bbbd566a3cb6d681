/*
 * Runnable that redraws the board views and then calls resolveBoard, in that order.
 */
package com.quadevio.tosdex.game;

class RefreshBoardRunnable implements Runnable {
    final GameActivity activity;

    RefreshBoardRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshBoardViews();
        activity.resolveBoard();
    }
}
