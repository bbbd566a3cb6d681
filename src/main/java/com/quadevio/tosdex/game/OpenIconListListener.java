/*
 * Click handler that opens IconListActivity for a result, with request code 0 and extra "mode" set
 * to 6. The choice comes back through the activity's onActivityResult.
 */
package com.quadevio.tosdex.game;

import android.content.Intent;
import android.view.View;

import com.quadevio.tosdex.iconlist.IconListActivity;

class OpenIconListListener implements View.OnClickListener {
    final GameActivity activity;

    OpenIconListListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, IconListActivity.class);
        intent.putExtra("mode", 6);
        activity.startActivityForResult(intent, 0);
    }
}
