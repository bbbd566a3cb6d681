/*
 * Renders each launcher-app map as a list row that shows its Icon drawable and APPName label. Rows
 * are recycled through a ViewHolder stored as the view's tag. An optional check mode adds a
 * per-row check mark.
 */
package com.quadevio.tosdex.seticon;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.tosdex.R;

import java.util.List;
import java.util.Map;

public class AppListAdapter extends ArrayAdapter<Map<String, Object>> 
{
	private Activity context;
	private Boolean checkMode = false;

	public AppListAdapter(Activity context, List<Map<String, Object>> items) 
	{
		super(context, 0, items);
		this.context = context;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Map<String, Object> item = (Map<String, Object>) getItem(position);
		ViewHolder holder;
		// A fresh row is inflated when nothing can be recycled or the recycled view's tag is not a
		// ViewHolder. Otherwise the cached child views are reused without another lookup.
		if (convertView == null || 
			convertView.getTag() == null || 
			!(convertView.getTag() instanceof ViewHolder)) {
			holder = new ViewHolder();			
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.set_icon_list_item_entry, null);
			holder.checkImage = convertView.findViewById(R.id.imageViewCheck);
			holder.iconImage = convertView.findViewById(R.id.imageViewIcon);
			holder.titleText = convertView.findViewById(R.id.title);
			holder.contextText1 = convertView.findViewById(R.id.context1);
			holder.contextText2 = convertView.findViewById(R.id.context2);
			convertView.setTag(holder);
		}	
		else {
			holder = (ViewHolder) convertView.getTag();		
		}

		if (checkMode) {
			holder.checkImage.setVisibility(View.VISIBLE);
			// A row counts as checked only when its check entry parses to 1. A missing entry gives
			// the unchecked image, and a recycled row always gets one image or the other set
			// again.
			if (item.get("check") != null && Integer.parseInt((String)item.get("check")) == 1)
				holder.checkImage.setImageResource(R.drawable.icon_checke_d);
			else
				holder.checkImage.setImageResource(R.drawable.icon_checke);
		}
		else {
			holder.checkImage.setVisibility(View.GONE);
		}
		
		holder.iconImage.setImageDrawable((Drawable)item.get("Icon"));
		holder.titleText.setText((CharSequence)item.get("APPName"));
		return convertView;
	}
	
	static class ViewHolder {
		ImageView checkImage;
		ImageView iconImage;
		TextView titleText;
		TextView contextText1;
		TextView contextText2;
	}	
}
