package com.quadevio.tosdex.game;

import android.view.View;

class ResetModeClickListener implements View.OnClickListener {
    final GameActivity activity;

    ResetModeClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only from idle or resolved: rerandomize and reload the board, then return to idle.
        // Other states ignore clicks.
        if (activity.state == GameActivity.STATE_IDLE || activity.state == GameActivity.STATE_RESOLVED) {
            activity.randomizeBoard();
            activity.loadBoard();
            activity.state = GameActivity.STATE_IDLE;
        }
    }
}
