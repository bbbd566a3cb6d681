/*
 * Handles the set button. Once a row is chosen and a name is entered, it builds a launch intent
 * for that app and sends manufacturer-specific badge-reset broadcasts. It then broadcasts a
 * shortcut removal and a shortcut install under the entered name, and closes the activity.
 */
package com.quadevio.tosdex.seticon;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;

import java.util.Map;

class SetIconClickListener implements View.OnClickListener 
{
	final SetIconActivity activity;
	
	SetIconClickListener(SetIconActivity a)
	{
		activity = a;
	}

	@Override
	public void onClick(View v) 
	{
		AppLogger.logClick(activity.studioName, "buttonSet");
		// The checks run in order, so with no app chosen the name tip never shows. Each failure
		// only shows a toast and keeps the screen open.
		if (activity.selectedPosition == -1) {			
			Toast.makeText(activity, R.string.app_tip, Toast.LENGTH_SHORT).show();
		}
		else if (activity.nameEdit.getText().length() == 0) {
			Toast.makeText(activity, R.string.name_tip, Toast.LENGTH_SHORT).show();
		}
		else {
			// 啟動 Intent
			Map<String, Object> item = activity.apps.get(activity.selectedPosition);
			ComponentName component = new ComponentName((String)item.get("PackageName"), (String)item.get("ClassName"));
			Intent i = new Intent();
			i.setAction(Intent.ACTION_MAIN); 
			i.setComponent(component);
			i.setClassName((String)item.get("PackageName"), (String)item.get("ClassName"));
			// The ComponentName and setClassName both point at the same package and activity. The
			// flags have the app started as a new task.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			// Both manufacturer checks are case-sensitive substring matches on Build.MANUFACTURER.
			// Each matching broadcast clears the chosen app's badge.
			if (Build.MANUFACTURER.contains("samsung")) {
				Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
				intent.putExtra("badge_count", 0);
				intent.putExtra("badge_count_package_name", (String)item.get("PackageName"));
				intent.putExtra("badge_count_class_name", (String)item.get("ClassName"));
				activity.sendBroadcast(intent); 
			}
			
			if (Build.MANUFACTURER.contains("Sony")) {
				Intent intent = new Intent();
				intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
				intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false); 
				intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", (String)item.get("PackageName")); 
				intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", (String)item.get("ClassName")); 
				activity.sendBroadcast(intent); 
			}

			// 刪除舊的捷徑
			Intent shortCutIntent = new Intent();
			// The removal is sent first, with the same launch intent and name as the install
			// below. A launcher that handles both therefore drops an earlier matching shortcut
			// before adding the new one.
			shortCutIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
			shortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.nameEdit.getText().toString());
			activity.sendBroadcast(shortCutIntent);
			
			// 建立新捷徑
			Intent intent = new Intent();
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.nameEdit.getText().toString());
			ActivityManager manager = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
			// The icon is this app's drawable found through iconResId, not the chosen app's own
			// icon.
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, 
					Intent.ShortcutIconResource.fromContext(activity, activity.iconResId));
			activity.sendBroadcast(intent);
			activity.finish();
		}		
	}

}
