/*
 * Shows a dialog with one row for each entry in the card's '$'-separated evolutionIds. Each row
 * rejoins that entry with the matching entries of series, skillTypes and flavorText, and the rows
 * are handed to NextListAdapter. The dialog uses the same layout and screen-based sizing as the
 * card list dialog. Its confirm button closes it through DismissDialogListener2, and no row click
 * handler is set.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevio.tosdex.R;

import java.util.ArrayList;

class ShowCardDetailsDialogListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	ShowCardDetailsDialogListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> entries = new ArrayList<String>();
		// evolutionIds alone sets the row count; the other three lists may be shorter, because
		// Java's split drops trailing empty pieces.
		String[] evolutionIds = fragment.card.evolutionIds.split("\\$");
		String[] seriesNames = fragment.card.series.split("\\$");
		String[] skillTypes = fragment.card.skillTypes.split("\\$");
		String[] flavorTexts = fragment.card.flavorText.split("\\$");
		// each entry joins id, series, type and text with '$'
		for (int i = 0; i < evolutionIds.length; i++) {
			String entry = evolutionIds[i];
			// A missing piece becomes an empty field, so every row has exactly four '$'-separated
			// fields. Example: ids "A$B", series "S", types "1$0" and flavor "" give "A$S$1$" and
			// "B$$0$".
			if (i < seriesNames.length) {
				entry = new StringBuilder().append(entry).append("$").append(seriesNames[i]).toString();
			} else {
				entry = new StringBuilder().append(entry).append("$").toString();
			}
			if (i < skillTypes.length) {
				entry = new StringBuilder().append(entry).append("$").append(skillTypes[i]).toString();
			} else {
				entry = new StringBuilder().append(entry).append("$").toString();
			}
			if (i < flavorTexts.length) {
				entry = new StringBuilder().append(entry).append("$").append(flavorTexts[i]).toString();
			} else {
				entry = new StringBuilder().append(entry).append("$").toString();
			}
			entries.add(entry);
		}

		Dialog dialog = new Dialog(fragment.getActivity(), R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_drop);
		LinearLayout linearLayoutRoot = dialog.findViewById(R.id.linearLayoutRoot);

		DisplayMetrics dm = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float width = dm.widthPixels;
		float height = dm.heightPixels;
		int statusBarHeight = 0;
		// The status bar handling and the 80%/95% sizing below match CardListDialogOpener, so both
		// dialogs open at the same size.
		int resourceId = fragment.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = fragment.getResources().getDimensionPixelSize(resourceId);
		}
		// use 25dp when the status bar height is unknown or larger than that
		float density = fragment.getResources().getDisplayMetrics().density;
		int maxStatusBarHeight = (int) (25 * density);
		if (statusBarHeight == 0 || statusBarHeight > maxStatusBarHeight) {
			statusBarHeight = maxStatusBarHeight;
		}
		height -= statusBarHeight;
		LinearLayout.LayoutParams linearLayoutRootParam = (LinearLayout.LayoutParams) linearLayoutRoot.getLayoutParams();
		linearLayoutRootParam.height = (int) (height * 0.8f);
		linearLayoutRootParam.width = (int) (width * 0.95f);

		ListView listView = dialog.findViewById(R.id.listView1);
		listView.setAdapter(new NextListAdapter(fragment.getActivity(), entries));

		Button buttonConfirm = dialog.findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(new DismissDialogListener2(this, dialog));
		dialog.show();
	}
}
