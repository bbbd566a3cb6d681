/*
 * Handler for the short-link result. It dismisses the progress dialog, then either opens a share
 * chooser with the short URL or shows a failure toast.
 */
package com.quadevio.tosdex.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.quadevio.libs.log.AppLogger;

import java.util.Hashtable;

class ShareResultHandler extends Handler {
    final GameActivity activity;

    ShareResultHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.dismissProgress();
        AppLogger.logEnter("Rowan");
        // msg.obj is cast to a Hashtable for every message; on success the short URL is read from
        // its "source" key.
        Hashtable<String, Object> data = (Hashtable<String, Object>) msg.obj;
        // Codes 0 and 1 both mean success, and 11 and 12 mean failure; any other code only
        // dismisses the progress dialog.
        switch (msg.what) {
            case 0:
            case 1:
                String shortURL = (String) data.get("source");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "神魔圖鑑轉珠模擬：" + shortURL + " (Android載點：https://app-download.example/android )(iOS載點：https://app-download.example/ios )");
                activity.startActivity(Intent.createChooser(shareIntent, "傳送連結藉由:"));
                break;

            case 11:
            case 12:
                Toast.makeText(activity, "產生連結失敗", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
