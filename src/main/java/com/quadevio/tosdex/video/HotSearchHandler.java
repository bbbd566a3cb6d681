/*
 * First step of the hot chain: on a search reply it joins the returned video ids and requests
 * their details, which HotDetailHandler receives; on failure it ends the chain and asks to retry.
 */
package com.quadevio.tosdex.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.net.NetManager;

import java.util.Hashtable;

class HotSearchHandler extends Handler {

	final VideosFragmentActivity activity;
	HotSearchHandler(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		AppLogger.logEnter("Avery");

		Hashtable<String, Object> result = (Hashtable<String, Object>) msg.obj;

		switch (msg.what) {

		case 0:
		case 1:
			// Not counted here: the chain ends, and loadCount rises, only once the detail reply
			// arrives.
			NetManager.getSecondaryInstance().requestGet(activity.hotDetailHandler, "https://www.videoportal.example/youtube_detail.php?id=" + activity.joinVideoIds((String)result.get("source")));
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
