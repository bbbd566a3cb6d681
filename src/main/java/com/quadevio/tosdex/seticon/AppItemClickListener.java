/*
 * Records the tapped launcher-app row in SetIconActivity, then copies the row's label into the
 * name field and its icon into the preview.
 */
package com.quadevio.tosdex.seticon;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.quadevio.libs.log.AppLogger;

import java.util.Map;

class AppItemClickListener implements AdapterView.OnItemClickListener 
{
	final SetIconActivity activity;
	
	AppItemClickListener(SetIconActivity a) 
	{
		activity = a; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		AppLogger.logClick(activity.studioName, "listView");
		
		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) parent.getItemAtPosition(position);
		
		// SetIconClickListener later indexes activity.apps with this position. That lines up
		// because the list adapter is built over that same list.
		activity.selectedPosition = position;
		activity.nameEdit.setText((String)item.get("APPName"));
		activity.selectedIcon.setImageDrawable((Drawable)item.get("Icon"));
	}

}
