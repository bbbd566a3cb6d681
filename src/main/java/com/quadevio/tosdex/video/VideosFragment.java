/*
 * Shows one video as a page, taking the Video and an index label from the fragment's arguments
 * under the keys "mVideo" and "index". It fills the text views, loads the thumbnail through an
 * ImageLoader and opens the video's watch URL with an ACTION_VIEW intent when the thumbnail is
 * tapped.
 */
package com.quadevio.tosdex.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.tosdex.R;

public class VideosFragment extends Fragment {
	ImageLoader imageLoader;

	Video video;

	TextView indexView;
	ImageView iconView;
	TextView titleView;
	TextView contextView;
	TextView timeView;

	/**
	 * The loader is kept only in a field, not in the arguments, so a fragment recreated by the
	 * system starts with it null.
	 */
	public static VideosFragment newInstance(ImageLoader imageLoader) {
		VideosFragment videosFragment = new VideosFragment();
		videosFragment.imageLoader = imageLoader;
		return videosFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		video = (Video) this.getArguments().getParcelable("mVideo");
		// Refills a missing loader from the host's cardLoader, so the host must be a
		// VideosFragmentActivity or the cast throws.
		if (imageLoader == null) imageLoader = ((VideosFragmentActivity) getActivity()).cardLoader;
		ViewGroup view = (ViewGroup) inflater.inflate(
				R.layout.video_page_item_entry, container, false);
		indexView = view.findViewById(R.id.index);
		iconView = view.findViewById(R.id.icon);
		titleView = view.findViewById(R.id.title);
		contextView = view.findViewById(R.id.context);
		timeView = view.findViewById(R.id.time);

		indexView.setText(this.getArguments().getString("index"));
		// The freshly inflated view has not been measured yet, so both sizes are 0 here.
		imageLoader.displayImage(video.defaultThumbnailUrl, iconView, iconView.getWidth(),
				iconView.getHeight(), ImageLoader.DEFAULT_OPTIONS);
		titleView.setText(video.title);
		contextView.setText(video.channelTitle);
		timeView.setText(video.duration);

		// Tapping the thumbnail opens the video in an external viewer
		iconView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The watch URL is the activity's static prefix with the video id appended.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(VideosFragmentActivity.youtubeWatchUrl
								+ video.id));
				startActivity(intent);
			}
		});

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mVideo", video);
	}
}
