package com.quadevio.tosdex.video;

import android.view.View;

import lib.common.util.net.ConnectivityUtil;

class RetryClickListener implements View.OnClickListener {

	final VideosFragmentActivity activity;

	RetryClickListener(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Reloads only when connected; otherwise another retry dialog is shown.
		if(ConnectivityUtil.isConnected(activity)){

			activity.loadVideos();
		}
		else{

			activity.showRetryDialog();
		}
	}
}
