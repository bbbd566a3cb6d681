/*
 * Created in onResume and run on that thread once LoadAppsTask ends. The first message attaches an
 * adapter over apps, later messages refresh it, and each one dismisses the wait dialog.
 */
package com.quadevio.tosdex.seticon;

import android.os.Handler;
import android.os.Message;

class SetIconHandler extends Handler 
{
	final SetIconActivity activity;
	
	SetIconHandler(SetIconActivity a)
	{
		super();
		activity =a;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (activity.adapter == null) {
			activity.adapter = new AppListAdapter(activity, activity.apps);
			activity.appList.setAdapter(activity.adapter);
		}
		else
			activity.adapter.notifyDataSetChanged();
		activity.dismissProgress();
	}
}
