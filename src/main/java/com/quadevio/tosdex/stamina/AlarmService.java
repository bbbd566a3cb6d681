/*
 * Handles the alarm intents from StaminaActivity.scheduleAlarm on the IntentService worker thread,
 * and acts only on event id 100. For a real stamina alarm it may clear the matching notify
 * preference, then posts a notification that opens the game and broadcasts ACTION_UPDATE_BUTTON
 * inside the app. An alarm titled "AUTO" skips those steps. Every event-100 intent ends by
 * restarting the root sync when root mode and auto mode are both on.
 */
package com.quadevio.tosdex.stamina;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quadevio.tosdex.MyApp;
import com.quadevio.tosdex.R;

/**
 * The Class AlarmService.
 */
public class AlarmService extends IntentService
{
    /**
     * Assigned at the start of onHandleIntent; showStaminaNotification reads it, so it must run
     * after that assignment.
     */
    protected SharedPreferences settings;


    /**
     * Instantiates a new alarm service.
     */
    public AlarmService()
    {
        super(AlarmService.class.getSimpleName());
    }

    /**
     * Uses eventId as the notification id, so a later alarm replaces the earlier notification
     * instead of adding another.
     */
    private void showStaminaNotification(int eventId, String title, String text, long time)
    {
        // Configure navigation intent
        Intent intent = MyApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.madhead.tos.zh");
        // If neither package has a launch intent, contentIntent stays null and tapping the
        // notification opens nothing.
        if (intent == null)
        {
            intent = MyApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.madhead.tos.en");
        }
        PendingIntent contentIntent = null;
        if (intent != null)
        {
            // Open the game when the notification is tapped
            contentIntent = PendingIntent.getActivity(MyApp.getInstance(), eventId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        }
        // Issue the notification to the device's notification bar.
        NotificationManager notificationManager = (NotificationManager) MyApp.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApp.getInstance(), "default");
        builder.setSmallIcon(R.drawable.icon_app);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setWhen(time);
        builder.setContentIntent(contentIntent);
        if (settings.getBoolean("staminaSound", false))
        {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        if (settings.getBoolean("staminaVibrate", false))
        {
            // The pattern waits 1000 ms, then vibrates for 1000 ms.
            builder.setVibrate(new long[] { 1000, 1000 });
        }
        // Android 8.0 and later need a channel; creating the existing "default" channel again does
        // not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationChannel channel = new NotificationChannel("default", "神魔圖鑑", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder.setChannelId("default");
        }
        Notification n = builder.build();
        n.flags = Notification.FLAG_AUTO_CANCEL;

        // Send the notification.
        notificationManager.notify(eventId, n);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        settings = MyApp.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
        int eventId = intent.getIntExtra("eventId", 0);
        // Other event ids, or a missing one (read as 0), are ignored.
        if (eventId == 100)
        {
            String title = intent.getStringExtra("title");
            String text = intent.getStringExtra("message");
            long time = intent.getLongExtra("time", 0);
            // "AUTO" marks the 30-minute refresh alarm, which shows nothing to the user.
            if (!title.equalsIgnoreCase("AUTO"))
            {
                // reset notify flags
                if (settings.getBoolean("staminaAuto", false) != true)
                {
                    // The prefixes match the titles built in scheduleStaminaNotifications; without
                    // auto mode, the fired event's notify toggle is turned off.
                    if (title.startsWith("已達目標體力"))
                    {
                        // set NotifyTarget = false
                        settings.edit().putBoolean("staminaNotifyTarget", false).commit();
                    }
                    else if (title.startsWith("體力已滿"))
                    {
                        // set NotifyFull = false
                        settings.edit().putBoolean("staminaNotifyFull", false).commit();
                    }
                }
                // show notification
                showStaminaNotification(eventId, title, text, time);
                // update UI
                Intent updateButton = new Intent("ACTION_UPDATE_BUTTON");
                // setPackage limits delivery to this app; the activity registers its receiver as
                // not exported.
                updateButton.setPackage(getPackageName());
                sendBroadcast(updateButton);

            }
            StaminaActivity.resumeRootIfAuto(MyApp.getInstance());
        }
    }
}
