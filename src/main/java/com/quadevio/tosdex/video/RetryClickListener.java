/*
 * Confirm button of the retry dialog: reloads both chains if the device is online, and otherwise
 * shows the dialog again.
 */
package com.quadevio.tosdex.video;

import android.view.View;

import shared.base.util.net.ConnectivityUtil;

class RetryClickListener implements View.OnClickListener {

	final VideosFragmentActivity activity;

	RetryClickListener(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Dismissed first, because showRetryDialog returns early while a dialog is still showing.
		activity.retryDialog.dismiss();
		if(ConnectivityUtil.isConnected(activity)){

			activity.loadVideos();
		}
		else{

			activity.showRetryDialog();
		}
	}
}
