/*
 * List adapter that shows each string as styled text built by BoardSpan.buildSpannable. Link
 * movement is enabled on each row so that clickable spans in the text respond to taps. A recycled
 * row is reused only when it carries a ViewHolder tag; any other row is inflated from the layout.
 */
package com.quadevio.tosdex.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.tools.BoardSpan;

import java.util.List;

public class LinkTextAdapter extends ArrayAdapter<String> {

	static class ViewHolder {
		TextView textView;
	}

	private Activity activity;

	public LinkTextAdapter(final Activity activity, final List<String> data) {
		super(activity, 0, data);
		this.activity = activity;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		ViewHolder holder;

		// A recycled view is reused only if its tag is a ViewHolder; a null view, a null tag or a
		// tag of another type each lead to inflating a fresh row.
		if ((convertView == null) || (convertView.getTag() == null)
				|| !(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();
			final LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(
					R.layout.team_list_item_entry,
					null);
			holder.textView = (TextView) convertView
					.findViewById(R.id.textView1);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(BoardSpan.buildSpannable(activity,
				getItem(position)));
		// LinkMovementMethod lets clickable spans in the text receive taps, and the transparent
		// highlight color keeps a tapped span from being tinted.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

		holder.textView.setHighlightColor(Color.TRANSPARENT);
		
		return convertView;
	}
}
