/*
 * Opens the tapped list video by sending an ACTION_VIEW intent for the watch URL followed by that
 * video's id.
 */
package com.quadevio.tosdex.video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class VideoItemClickListener implements AdapterView.OnItemClickListener {

	final VideosFragmentActivity activity;
	VideoItemClickListener(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onItemClick(
			AdapterView<?> av, View v, int pos, long id) {

		// pos indexes listAdapter, the adapter of the list this listener is set on in
		// setListeners.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(VideosFragmentActivity.youtubeWatchUrl +
						activity.listAdapter.getItem(pos).id));

		activity.startActivity(intent);
	}
}
