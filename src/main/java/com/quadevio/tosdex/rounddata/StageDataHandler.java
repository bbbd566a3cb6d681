package com.quadevio.tosdex.rounddata;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.config.AppPaths;

/**
 * Uses the same versioned format as the data file, but tracks it under "ver2" and merges it into
 * round records instead of a file.
 */
class StageDataHandler extends Handler {
    final RoundDataListActivity activity;

    StageDataHandler(RoundDataListActivity activity) {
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

                    String s0 = tempString.substring(0, tempString.indexOf("eyJ"));
                    String s1 = tempString.substring(tempString.indexOf("eyJ"));

                    int newVer = Integer.parseInt(s0);
                    // This version key is separate from the ones the other handlers use, so each
                    // payload updates on its own.
                    int oldVer = Integer.parseInt(activity.settings.getString("ver2", "-1"));

                    if (oldVer == newVer)
                        activity.successCount++;
                    else {
                        String x = new String(Base64.decode(s1, Base64.DEFAULT), "UTF-8");


                        // Only the "s" object is used; a missing "s" throws and marks the load
                        // failed.
                        JSONObject cc = new JSONObject(x).getJSONObject("s");

                        JSONArray keys = cc.names ();

                        for (int i = 0; i < keys.length (); ++i) {
                            String key = keys.getString (i); // Here's your key

                            // Each record gets the single-entry array {"n"}, and the key fills
                            // both of the first two fields.
                            String[] ss = new String[1];
                            ss[0] = "n";

                            RoundInfo info = new RoundInfo(key, key, cc.get(key).toString(), ss);

                            // Records that already exist are left as they are, so repeated loads
                            // add no duplicates.
                            if(AppPaths.getInstance().countRoundInfo(info)<1)
                                AppPaths.getInstance().insertSkill(info);
                        }

                        // Saved after all inserts. A failure midway keeps the old version, and the
                        // retry skips records already inserted.
                        activity.settings.edit().putString("ver2", Integer.toString(newVer)).commit();
                        activity.pendingCount++;
                    }

                    activity.finishLoad();
                } catch (Exception ex) {
                    AppLogger.logVerbose("LoadNet","FAIL C2");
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
