package com.quadevio.tosdex.video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class VideoIconClickListener implements View.OnClickListener {

	final VideoPageFragment fragment;

	VideoIconClickListener(VideoPageFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// Opens the watch page of the page's hot video by appending its id to youtubeWatchUrl.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(VideosFragmentActivity.youtubeWatchUrl + fragment.video.id));

		fragment.startActivity(intent);
	}
}
