/*
 * Holds one skill group record (card id, title, subtitle, skill ids) and opens a dialog that lists
 * a set of such records. showDialog sizes the dialog's root layout against the screen, titles it
 * from the first record, fills the list through a SkillListAdapter and closes the dialog from its
 * confirm button. getSkillIconName builds the icon name that RoundAdapter uses for each skill
 * slot.
 */
package com.quadevio.tosdex.rounddata;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.tosdex.R;
import com.quadevio.libs.image.ImageLoader;

import java.util.List;

public class RoundInfo {

	public String cardId;
	public String title;
	public String subtitle;

	public String []skillIds;

	public RoundInfo(
			String cardId, 
			String title, 
			String subtitle, 
			String []skillIds) {

		this.cardId = cardId;
		this.title = title;
		this.subtitle = subtitle;
		this.skillIds = skillIds;
	}

	/**
	 * skillInfoList must hold at least one entry, because its first title becomes the dialog
	 * title.
	 */
	public static void showDialog(Activity activity, 
			ImageLoader imageLoader, 
			List<RoundInfo> skillInfoList) {

		final Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_ex);

		LinearLayout linearLayout 
		= dialog.findViewById(R.id.linearLayoutRoot);

		// Calculate the view size to be the 0.8 height and 0.95 width of main view
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float deviceWidth = outMetrics.widthPixels;
		float deviceHeight = outMetrics.heightPixels;
		int statusBarHeight = 0;

		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = 
					activity.getResources().getDimensionPixelSize(resourceId);
		}	

		int barHeight = (int)(25 * activity.getResources().getDisplayMetrics().density);

		// Subtracts the status bar height capped at 25 dp, or the full 25 dp when no height is
		// reported. Example: density 3 gives a 75 px cap, so a 72 px bar is subtracted as is,
		// while 0 or 90 px subtract 75.
		deviceHeight -= ((0 == statusBarHeight || statusBarHeight > barHeight) ? barHeight : statusBarHeight);

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		
		// The params object is changed in place before show(); e.g. 2328 px of usable height gives
		// 1862 px, and 1080 px of width gives 1026 px.
		layoutParams.height = (int)(deviceHeight * 0.80f);
		layoutParams.width = (int)(deviceWidth * 0.95f);

		final ListView listView = dialog.findViewById(R.id.listView1);

		AutoResizeToCorpInsideTextView textViewTitle = 
				(AutoResizeToCorpInsideTextView) dialog.findViewById(R.id.textView1);

		textViewTitle.setMaxTextSize(60);
		textViewTitle.setMaxLines(2);
		textViewTitle.setText(skillInfoList.get(0).title); 

		// Group skill name
		SkillListAdapter adapter = new SkillListAdapter(activity, skillInfoList, imageLoader);
		listView.setAdapter(adapter);


		Button buttonDCancel = dialog.findViewById(R.id.buttonConfirm);
		buttonDCancel.setOnClickListener(new DismissOnClickListener(dialog));

		dialog.show();
	}


	/**
	 * skillId is used as an index into skillIds, not as an id: skillIds {"12","34"} with index 1
	 * give 'tos_skill_34', and an index out of range throws.
	 */
	public String getSkillIconName(int skillId) {
		return "tos_skill_" + this.skillIds[skillId];
	}

}
