/*
 * Receives the splash timer's message on the handler's thread and logs every message; a message
 * with what 0 opens MainActivity and finishes the opening activity.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quadevio.libs.log.AppLogger;

/**
 * 開場Handler
 *
 */
class SplashHandler extends Handler {
	final OpeningActivity activity;

	SplashHandler(final OpeningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message message) {
		AppLogger.logEnter(activity.studioName);
		switch (message.what) {
		case 0:
			// 從 Splash Screen 跳到 第一個主Activity
			final Intent intent = new Intent(activity, MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity instance
			// in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.finish();
			System.gc();

			break;
		}
	}
}
