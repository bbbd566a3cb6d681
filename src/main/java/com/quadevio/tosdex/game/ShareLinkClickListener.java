/*
 * Click handler that appends the encoded board state to a tosdex replay URI and requests a short
 * link for it with a GET to the shortening service.
 */
package com.quadevio.tosdex.game;

import android.view.View;
import android.widget.Toast;

import shared.base.util.net.ConnectivityUtil;
import com.quadevio.tosdex.net.NetManager;

class ShareLinkClickListener implements View.OnClickListener {
    final GameActivity activity;

    ShareLinkClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String url = "https://tinyurl.com/api-create.php?url=tosdex://replay/" + activity.encodeState();
        // With no network only a toast appears; otherwise the result is posted to
        // activity.handler.
        if (ConnectivityUtil.isNetworkAvailable(activity)) {
            activity.showProgress("產生連結...");
            NetManager.getInstance().requestGet(activity.handler, url);
        } else {
            Toast.makeText(activity, "無可用網路", Toast.LENGTH_SHORT).show();
        }
    }
}
