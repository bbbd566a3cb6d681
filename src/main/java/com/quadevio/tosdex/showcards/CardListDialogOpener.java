/*
 * Shows a dialog listing the cards named in the current card's comma-separated skillTextC field.
 * The click handler looks up each name with Card.findCard and sizes the dialog root from the
 * screen size minus the status bar. It fills the list through CardListAdapter with the fragment's
 * image loader. The confirm button closes the dialog through DismissDialogListener. A row tap goes
 * to CardListItemClickListener, which gets the same cardList, so the tapped position indexes the
 * list it opens.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;

import java.util.ArrayList;

class CardListDialogOpener implements View.OnClickListener {
	/**
	 * Host fragment; its card, activity, resources and image loader are read here, and
	 * CardListItemClickListener reaches it through this field.
	 */
	final CardDetailFragment fragment;

	CardListDialogOpener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View view) {
		ArrayList cardList = new ArrayList();
		// Pieces are passed to findCard exactly as split, so a list written as "a, b" looks up "
		// b" with its leading space.
		String[] cardNames = fragment.card.skillTextC.split(",");
		for (int i = 0; i < cardNames.length; i++) {
			cardList.add(Card.findCard(cardNames[i]));
		}

		Dialog dialog = new Dialog(fragment.getActivity(), R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_drop);
		LinearLayout linearLayoutRoot = dialog.findViewById(R.id.linearLayoutRoot);

		DisplayMetrics dm = new DisplayMetrics();
		fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float width = dm.widthPixels;
		float height = dm.heightPixels;

		int statusBarHeight = 0;
		// getIdentifier returns 0 when the platform has no such dimen, which leaves
		// statusBarHeight at 0 for the fallback below.
		int resourceId = fragment.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = fragment.getResources().getDimensionPixelSize(resourceId);
		}

		// use 25dp when the status bar height is unknown or larger than that
		float density = fragment.getResources().getDisplayMetrics().density;
		// Example: at density 3.0 the cap is 75 px, so a reported 84 px or a missing 0 both become
		// 75.
		int maxStatusBarHeight = (int)(25 * density);
		if (statusBarHeight == 0 || statusBarHeight > maxStatusBarHeight) {
			statusBarHeight = maxStatusBarHeight;
		}
		height -= statusBarHeight;

		LinearLayout.LayoutParams linearLayoutRootParam = (LinearLayout.LayoutParams) linearLayoutRoot.getLayoutParams();
		// Example: a 1080x1920 screen at density 3.0 leaves 1845 px of height, giving a root of
		// 1476 px high and 1026 px wide.
		linearLayoutRootParam.height = (int)(height * 0.8f);
		linearLayoutRootParam.width = (int)(width * 0.95f);

		ListView listView = dialog.findViewById(R.id.listView1);
		CardListAdapter listAdapter = new CardListAdapter(fragment.getActivity(), cardList, fragment.imageLoader);
		listView.setAdapter(listAdapter);

		Button buttonConfirm = dialog.findViewById(R.id.buttonConfirm);
		buttonConfirm.setOnClickListener(new DismissDialogListener(this, dialog));

		listView.setOnItemClickListener(new CardListItemClickListener(this, dialog, cardList));
		dialog.show();
	}
}
