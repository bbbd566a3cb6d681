/*
 * When run, logs and sends a message with what 0 to the opening activity's handler, which then
 * switches the app to MainActivity.
 */
package com.quadevio.tosdex;

import android.os.Message;

import com.quadevio.libs.log.AppLogger;

/**
 * 開場計時，時間到後通知開場Handler
 *
 */
class SplashTimer implements Runnable {
	final OpeningActivity activity;

	SplashTimer(final OpeningActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AppLogger.logEnter(activity.studioName);
		Message message;
		message = new Message();
		message.what = 0;
		activity.handler.sendMessage(message);
	}
}
