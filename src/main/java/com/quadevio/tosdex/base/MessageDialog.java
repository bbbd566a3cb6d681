/*
 * Builds and shows a themed dialog with the title in an auto-resizing text view. The message is
 * the single row of a LinkTextAdapter list, so link spans in it can be tapped. The root layout is
 * sized to 95% of the screen width and 80% of the height that remains after subtracting the status
 * bar. The status bar height comes from the platform resource and is clamped to 25dp.
 */
package com.quadevio.tosdex.base;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.tosdex.R;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog {
	/**
	 * Display message dialog
	 * 
	 * @param activity
	 *            activity context
	 * @param title
	 *            dialog title
	 * @param message
	 *            dialog message
	 */
	public static void show(final Activity activity, final String title,
			final String message) {

		if (activity.isFinishing())
			return;

		final Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_ex);

		final LinearLayout linearLayout2 = (LinearLayout) dialog
				.findViewById(R.id.linearLayoutRoot);

		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// status bar height is capped at 25dp
		final float heightDiff = 25;

		final float screenWidth = dm.widthPixels;
		final float screenHeight = dm.heightPixels;

		int result = 0;
		final int resourceId = activity.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}

		final float density = activity.getResources().getDisplayMetrics().density;

		// A missing resource (0) and any larger value both become 25dp; for example, at density
		// 2.0 a 60px status bar is clamped to 50px.
		if (result == 0 || result > (int) (heightDiff * density)) {
			result = (int) (heightDiff * density);
		}

		// Both values are in pixels; for example, a 1080x1920 screen with a 50px bar gives a root
		// of 1026 by (1920-50)*0.8 = 1496.
		final float screenSmallWidthDp = screenWidth;
		float screenSmallHeightDp = screenHeight;

		if (result != 0) {
			screenSmallHeightDp = screenHeight - result;
		}

		final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout2
				.getLayoutParams();
		params.height = (int) (screenSmallHeightDp * 0.8f);
		params.width = (int) (screenSmallWidthDp * 0.95f);

		final ListView listView = dialog.findViewById(R.id.listView1);

		AutoResizeToCorpInsideTextView textView = (AutoResizeToCorpInsideTextView) dialog
				.findViewById(R.id.textView1);
		textView.setMaxTextSize(60.0f);
		textView.setText(title);

		final List<String> for_board = new ArrayList<String>();

		// The whole message is a single list item, so long text scrolls as one row inside the
		// ListView.
		for_board.add(message);

		final LinkTextAdapter adapter = new LinkTextAdapter(activity, for_board);

		listView.setAdapter(adapter);

		Button button = dialog.findViewById(R.id.buttonConfirm);
		button.setOnClickListener(new DismissClickListener(dialog));

		dialog.show();
	}
}
