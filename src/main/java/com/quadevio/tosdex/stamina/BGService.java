/*
 * A bound service that holds a static reference to its live instance from onCreate until
 * onDestroy. Its binder exposes no methods, and start requests do nothing.
 */
package com.quadevio.tosdex.stamina;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BGService extends Service {

    private LocalBinder binder = new LocalBinder();
    public static BGService instance;

    class LocalBinder extends Binder
    {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onStart(Intent intent, int startid)
    {
    }

    @Override
    public void onDestroy()
    {
        instance = null;
        super.onDestroy();
    }
}
