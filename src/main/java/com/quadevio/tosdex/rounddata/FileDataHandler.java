/*
 * Processes the downloaded round list payload, whose version is tracked under the setting "ver".
 * On a new version the Base64 text is written over the file tosdexData in the round data
 * directory, then decoded into the activity's data JSON, and the version is saved. Results go to
 * RoundDataListActivity as with the other loaders: successCount or pendingCount followed by
 * finishLoad, or markFailed on any exception and on codes 11 and 12.
 */
package com.quadevio.tosdex.rounddata;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import org.json.JSONObject;

import lib.common.util.file.FileDirs;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.config.AppPaths;

class FileDataHandler extends Handler {
    final RoundDataListActivity activity;

    FileDataHandler(RoundDataListActivity activity) {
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

                    // 前段為版本號，從"eyJ"開始為Base64編碼的JSON資料
                    String s0 = tempString.substring(0, tempString.indexOf("eyJ"));
                    String s1 = tempString.substring(tempString.indexOf("eyJ"));

                    int newVer = Integer.parseInt(s0);
                    int oldVer = Integer.parseInt(activity.settings.getString("ver", "-1"));

                    // With an unchanged version, this handler touches neither the file nor
                    // activity.data.
                    if (oldVer == newVer)
                        activity.successCount++;
                    else {
                        FileDirs.prepareDir(AppPaths.getRoundDataPath(activity));

                        File tempFile = new File(AppPaths.getRoundDataPath(activity), "tosdexData");
                        if (!tempFile.exists())
                            tempFile.createNewFile();

                        // With append false the file is truncated, so it keeps only the newest
                        // payload, stored as the still-encoded text.
                        boolean append = false;
                        FileWriter writer = new FileWriter(tempFile, append);
                        BufferedWriter bufferedWriter = new BufferedWriter(writer);
                        try {
                            bufferedWriter.write(s1);
                            writer.flush();
                        } finally {
                            // Closing the BufferedWriter flushes its buffered text to the file.
                            bufferedWriter.close();
                            writer.close();
                        }

                        // The file is rewritten before decoding, so a body that fails to decode
                        // still replaces the file while "ver" keeps its old value.
                        String x = new String(Base64.decode(s1, Base64.DEFAULT), "UTF-8");

                        activity.data = new JSONObject(x);

                        activity.settings.edit().putString("ver", Integer.toString(newVer)).commit();
                        activity.pendingCount++;
                    }

                    activity.finishLoad();
                } catch (Exception ex) {
                    AppLogger.logVerbose("LoadNet","FAIL C");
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
