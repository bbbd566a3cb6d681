/*
 * Processes a downloaded round-detail payload made of a version number followed by a Base64 JSON
 * body. When the version differs from the one stored under "ver3", each entry of the body's "s"
 * object becomes a RoundInfo, which is inserted unless countRoundInfo already finds it. Each
 * outcome is reported to RoundDataListActivity: successCount for an unchanged version or
 * pendingCount for an import, then finishLoad, or markFailed on any exception and on codes 11 and
 * 12.
 */
package com.quadevio.tosdex.rounddata;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.config.AppPaths;

class DetailDataHandler extends Handler {
    final RoundDataListActivity activity;

    DetailDataHandler(RoundDataListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppLogger.logEnter("Rowan");

        Hashtable<String,String> mhash = (Hashtable<String,String>) msg.obj;
        switch (msg.what) {
            case 0:
            case 1:
                try {
                    String tempString = mhash
                            .get("source");

                    // Text before the first "eyJ" is the version. With no marker, indexOf gives -1
                    // and substring throws; an empty prefix fails parseInt. Both cases end in
                    // markFailed.
                    String s0 = tempString.substring(0, tempString.indexOf("eyJ"));
                    String s1 = tempString.substring(tempString.indexOf("eyJ"));

                    int newVer = Integer.parseInt(s0);
                    int oldVer = Integer.parseInt(activity.settings.getString("ver3", "-1"));

                    if (oldVer == newVer)
                        activity.successCount++;
                    else {
                        String x = new String(Base64.decode(s1, Base64.DEFAULT), "UTF-8");


                        JSONObject cc = new JSONObject(x).getJSONObject("s");

                        JSONArray keys = cc.names ();

                        for (int i = 0; i < keys.length (); ++i) {
                            String key = keys.getString (i); // Here's your key
                            JSONObject value = cc.getJSONObject(key); // Here's your value

                            // Each value needs n, d and i, and i is split on commas, so "3,7"
                            // becomes {"3","7"}.
                            RoundInfo info = new RoundInfo(key, value.getString("n").toString(), value.getString("d").toString(), value.getString("i").toString().split(","));

                            if(AppPaths.getInstance().countRoundInfo(info)<1)
                                AppPaths.getInstance().insertSkill(info);
                        }

                        // The version is saved only after every entry is stored, so a failure
                        // partway through the loop keeps the old version and the next load
                        // processes the payload again.
                        activity.settings.edit().putString("ver3", Integer.toString(newVer)).commit();
                        activity.pendingCount++;
                    }

                    activity.finishLoad();
                } catch (Exception ex) {
                    AppLogger.logVerbose("LoadNet","FAIL S");
                    activity.markFailed();
                }
                break;
            case 11:
            case 12:
                activity.markFailed();
                break;
        }


    }
}
