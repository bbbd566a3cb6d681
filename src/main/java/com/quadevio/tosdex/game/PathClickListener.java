/*
 * Click handler for replaying the stored path: from idle or resolved it reloads the board, then
 * starts the replay at step 0.
 */
package com.quadevio.tosdex.game;

import android.view.View;
import android.widget.Toast;

class PathClickListener implements View.OnClickListener {
    final GameActivity activity;

    PathClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.state == GameActivity.STATE_IDLE || activity.state == GameActivity.STATE_RESOLVED) {
            activity.loadBoard();
            activity.playReplayStep(0);
        } else {
            // In any other state nothing starts; a toast appears only when no replay moves are
            // stored.
            if (activity.replayMoves.size() == 0)
                Toast.makeText(activity, "無路徑", Toast.LENGTH_SHORT).show();
        }
    }
}
