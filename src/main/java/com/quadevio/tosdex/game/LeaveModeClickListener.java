package com.quadevio.tosdex.game;

import android.view.View;

class LeaveModeClickListener implements View.OnClickListener {
    final GameActivity activity;

    LeaveModeClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only once a move has resolved: reload the board and drop back to idle; otherwise the click does
        // nothing.
        if (activity.state == GameActivity.STATE_RESOLVED) {
            activity.loadBoard();
            activity.state = GameActivity.STATE_IDLE;
        }
    }
}
