/*
 * Click handler that starts GameListActivity and then finishes this activity, so Back does not
 * return here.
 */
package com.quadevio.tosdex.game;

import android.content.Intent;
import android.view.View;

class OpenGameListListener implements View.OnClickListener {
    final GameActivity activity;

    OpenGameListListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, GameListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
