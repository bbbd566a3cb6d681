/*
 * Adapter for the date list: each row shows one Video's duration, title, channel, publish date
 * with view count, and a thumbnail. The items are the activity's dateVideos list, which the
 * handlers change in place before calling notifyDataSetChanged. Rows keep a ViewHolder in the
 * view's tag, so the child lookups run once per inflated view.
 */
package com.quadevio.tosdex.video;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<Video> {

	public int index = 0;
	private Activity activity;
	private Boolean flag = false;
	int screenWidth;
	private ImageLoader cardLoader;

	public VideoListAdapter(Activity activity, ArrayList<Video> items, ImageLoader cardLoader) {

		// Resource id 0 is passed because getView inflates its own layout and never asks the
		// superclass for one.
		super(activity, 0, items);
		this.activity = activity;
		this.cardLoader = cardLoader;

		// 取得螢幕寬度
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		this.screenWidth = displaymetrics.widthPixels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final Video item = getItem(position);
		ViewHolder holder;

		// Any convertView without a ViewHolder tag is treated as absent and replaced by a fresh
		// row.
		if (null != convertView && null != convertView.getTag() && convertView.getTag() instanceof ViewHolder) {

			holder = (ViewHolder) convertView.getTag();
		}
		else {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.video_list_item_entry, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.imageViewIcon);
			holder.time = (TextView) convertView
					.findViewById(R.id.time);
			holder.title = (TextView) convertView
					.findViewById(R.id.title);
			holder.context1 = (TextView) convertView
					.findViewById(R.id.context1);
			holder.context2 = (TextView) convertView
					.findViewById(R.id.context2);

			convertView.setTag(holder);
		}

		holder.time.setText(item.duration);
		holder.title.setText(item.title);
		holder.context1.setText(item.channelTitle);
		// The labels read publish date and view count; both values are strings already formatted
		// by parseVideos.
		holder.context2.setText("發佈日期: " + item.publishedAt + "    觀看次數: " + item.viewCount);
		// Every row asks the loader for its thumbnail at 120 by 90.
		cardLoader.load(item.thumbnailUrl, holder.icon, 120, 90, ImageLoader.DEFAULT_OPTION);

		return convertView;
	}

	static class ViewHolder {

		ImageView icon;
		TextView time;
		TextView title;
		TextView context1;
		TextView context2;
	}
}
