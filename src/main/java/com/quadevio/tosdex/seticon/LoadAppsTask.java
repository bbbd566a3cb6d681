/*
 * Runs on a worker thread: it fills the activity's app list, then sends an empty Message so the
 * handler updates the list on its own thread.
 */
package com.quadevio.tosdex.seticon;

import android.os.Handler;
import android.os.Message;

class LoadAppsTask implements Runnable 
{
	final SetIconActivity activity;
	final Handler handler;
	
	LoadAppsTask(SetIconActivity a, Handler h)
	{
		activity = a;
		handler = h;
	}

	@Override
	public void run() 
	{
		activity.loadInstalledApps();
		Message message = new Message();
		handler.sendMessage(message);
	}

}
