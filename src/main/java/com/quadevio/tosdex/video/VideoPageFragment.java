/*
 * One page of the hot-video pager: shows the page label, a thumbnail sized to the screen, and the
 * title, channel and duration of the video passed in its arguments. The pager's getItem supplies
 * the arguments. The loader is kept in a field rather than in the bundle.
 */
package com.quadevio.tosdex.video;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadevio.tosdex.R;
import com.quadevio.libs.image.ImageLoader;

public class VideoPageFragment extends Fragment {

	ImageLoader cardLoader;

	// VIEWS
	TextView indexView;
	ImageView iconView;
	TextView titleView;
	TextView contextView;
	TextView timeView;

	Video video;

	/**
	 * Only sets the loader; the caller must add the "mVideo" and "index" arguments before the page
	 * is shown, as onCreateView reads both.
	 */
	public static VideoPageFragment newInstance(ImageLoader cardLoader) {

		VideoPageFragment fragment = new VideoPageFragment();
		fragment.cardLoader = cardLoader;

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 取得螢幕寬高
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float temp1, temp2, temp3;
		float width = displaymetrics.widthPixels;
		float height = displaymetrics.heightPixels;
		
		// 取得狀態列高
		int statusBarHeight = 0;
		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
				
		// 取得螢幕像素密度
		float density  = getResources().getDisplayMetrics().density;
		
		// 25為上方偏移
		temp1 = (int)(25.0f * density);
		
		// 狀態列高度不為零且不超過25時,改用狀態列高度
		if(statusBarHeight != 0 && statusBarHeight <= temp1) {
			
			temp1 = statusBarHeight;
		}
		
		// 44為下方偏移
		temp2 = (int)(44.0f * density);
		
		// 取得修正後的螢幕高度
		temp3 = height - temp1 - temp2;
		// With density 2, a 720 by 1280 screen and a 48 pixel status bar, temp1 is 48, temp2 is 88
		// and temp3 is 1144, so the thumbnail below loads at 720 by 400.
		width = (int)width;
		
		// The video is read from the arguments, not from savedInstanceState.
		video = (Video)getArguments().getParcelable("mVideo");

		ViewGroup rootView = (ViewGroup) inflater
				.inflate(R.layout.video_page_item_entry, container, false);

		indexView = rootView.findViewById(R.id.index);
		iconView = rootView.findViewById(R.id.icon);
		titleView = rootView.findViewById(R.id.title);
		this.contextView = rootView.findViewById(R.id.context);
		timeView = rootView.findViewById(R.id.time);

		// 設定敘述
		indexView.setText(getArguments().getString("index"));
		
		// 設定圖片 (a page the pager restored after a restart has no loader of its own)
		if (cardLoader == null) cardLoader = ((VideosFragmentActivity) getActivity()).cardLoader;
		// The image spans the full screen width and 35 percent of the height left after both
		// offsets, truncated to int.
		cardLoader.load(video.defaultThumbnailUrl, iconView, (int)width, (int)(temp3 * 0.35), ImageLoader.DEFAULT_OPTION);
		
		// 設定標題
		titleView.setText(video.title);
		
		// 設定作者
		this.contextView.setText(video.channelTitle);
		
		// 設定影片時間
		timeView.setText(video.duration);

		// 設定事件
		iconView.setOnClickListener(new VideoIconClickListener(this));
		
		return rootView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Saves the shown video under the same key the arguments use.
		outState.putParcelable("mVideo", video);
	}
}
