/*
 * Background job that copies stamina state from another app's player-preference files into this
 * app's "setting" preferences, then reschedules notifications. It first tries to read the files in
 * place through StaminaActivity.loadStaminaFromFiles. If that fails, it starts BGService when no
 * instance exists and opens a su shell held in StaminaActivity's static fields. It then copies
 * both files into this app's shared_prefs and retries the read from there. The finally block
 * recomputes stamina and schedules notifications only when refreshStamina returns true.
 */
package com.quadevio.tosdex.stamina;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quadevio.tosdex.MyApp;

import java.io.DataOutputStream;

final class PrefsSyncThread extends Thread {
    PrefsSyncThread() {
    }

    public void run() {
        try {
            // get shared_prefs file cp and chmod commands
            String ZHchmod = "su -c chmod 666 "+"/data/data/com.quadevio.tosdex/shared_prefs/"+"com.madhead.tos.zh.v2.playerprefs.xml" + "\n";
            String ZHcp = "su -c cp " + "/data/data/com.madhead.tos.zh/shared_prefs/"+"com.madhead.tos.zh.v2.playerprefs.xml" + " " + "/data/data/com.quadevio.tosdex/shared_prefs/"+"com.madhead.tos.zh.v2.playerprefs.xml" + "\n";
            String ENchmod = "su -c chmod 666 "+"/data/data/com.quadevio.tosdex/shared_prefs/"+"com.madhead.tos.en.v2.playerprefs.xml" + "\n";
            String ENcp = "su -c cp " + "/data/data/com.madhead.tos.en/shared_prefs/"+"com.madhead.tos.en.v2.playerprefs.xml" + " " + "/data/data/com.quadevio.tosdex/shared_prefs/"+"com.madhead.tos.en.v2.playerprefs.xml" + "\n";
            // Both regional file variants are passed together. On success, the parsed current, max
            // and last-recharge values are read from StaminaActivity's static fields and written
            // to preferences.
            if (StaminaActivity.loadStaminaFromFiles("/data/data/com.madhead.tos.zh/shared_prefs/","com.madhead.tos.zh.v2.playerprefs.xml","/data/data/com.madhead.tos.en/shared_prefs/","com.madhead.tos.en.v2.playerprefs.xml")) {
                final SharedPreferences settings = MyApp.getInstance().getSharedPreferences("setting",
                        Context.MODE_PRIVATE);
                settings.edit().putString( "current", String.valueOf(StaminaActivity.currentStamina)).commit();
                settings.edit().putString( "max", String.valueOf(StaminaActivity.maxStamina)).commit();
                // startTime takes the recharge time read from the file rather than now, so
                // recharge is counted from that recorded moment.
                settings.edit().putLong( "startTime", StaminaActivity.lastStaminaRecharge).commit();
            }
            else {
                //start bg service first
                if (BGService.instance == null) {
                    Intent service = new Intent(MyApp.getInstance(), BGService.class);
                    MyApp.getInstance().startService(service);
                }
                //chmod cp commands to another location
                if (StaminaActivity.rootProcess == null) {
                    // The su process is created once and kept in static fields for later runs. The
                    // 500 ms pause gives the shell time to start before commands are written.
                    StaminaActivity.rootProcess = Runtime.getRuntime().exec("su");
                    StaminaActivity.rootOutput = new DataOutputStream(StaminaActivity.rootProcess.getOutputStream());
                    Thread.sleep(500);
                }
                // cp is written before chmod so this app can read the copies. The copies
                // land in this app's own shared_prefs directory.
                StaminaActivity.writeRootCommand(ZHcp);
                StaminaActivity.writeRootCommand(ENcp);
                StaminaActivity.writeRootCommand(ZHchmod);
                StaminaActivity.writeRootCommand(ENchmod);
                // The commands run asynchronously inside the su process, so the one-second wait
                // lets the copies finish before they are parsed.
                Thread.sleep(1000);
                if ( StaminaActivity.loadStaminaFromFiles("/data/data/com.quadevio.tosdex/shared_prefs/","com.madhead.tos.zh.v2.playerprefs.xml","/data/data/com.quadevio.tosdex/shared_prefs/","com.madhead.tos.en.v2.playerprefs.xml")) {
                    final SharedPreferences settings = MyApp.getInstance().getSharedPreferences("setting",
                            Context.MODE_PRIVATE);
                    settings.edit().putString( "current", String.valueOf(StaminaActivity.currentStamina)).commit();
                    settings.edit().putString( "max", String.valueOf(StaminaActivity.maxStamina)).commit();
                    settings.edit().putLong( "startTime", StaminaActivity.lastStaminaRecharge).commit();
                }
            }
        } catch (Exception ignored) {
        } finally {
            // This runs even after an exception was swallowed above, so notifications are still
            // rescheduled from the existing stamina state.
            if (StaminaActivity.refreshStamina()) {
                StaminaActivity.scheduleStaminaNotifications();
            }
        }
    }
}
