/*
 * Final step of the hot chain: receives the detail reply requested by HotSearchHandler, then
 * either fills the pager with the parsed videos or, on failure, ends the chain and asks to retry.
 */
package com.quadevio.tosdex.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadevio.libs.log.AppLogger;

import java.util.Hashtable;

class HotDetailHandler extends Handler {

	final VideosFragmentActivity activity;
	HotDetailHandler(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		AppLogger.logEnter("Avery");

		Hashtable<String, Object> result = (Hashtable<String, Object>) msg.obj;

		switch (msg.what) {

		// Codes 0 and 1 carry the body under "source"; any code other than these and 11 or 12 is
		// ignored and not counted.
		case 0:
		case 1:
			String source = (String) result.get("source");
			activity.hotVideos.clear();
			activity.hotVideos.addAll(activity.parseVideos(source));
			activity.pagerAdapter.notifyDataSetChanged();
			activity.loadCount++;

			if(activity.loadCount >= 2) {
				activity.loadingBar.setVisibility(View.GONE);
			}

			break;
		case 11:
		case 12:
			activity.loadCount++;

			if(activity.loadCount >= 2) {
				activity.loadingBar.setVisibility(View.GONE);
			}

			activity.showRetryDialog();
			break;
		}
	}
}
