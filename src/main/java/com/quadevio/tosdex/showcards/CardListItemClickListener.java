/*
 * Handles a row tap in the card list dialog. It closes the dialog and opens
 * ShowCardsFragmentActivity over the whole list at the tapped row, started from the host activity
 * with request code 99.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class CardListItemClickListener implements AdapterView.OnItemClickListener {
	final CardListDialogOpener owner;
	final Dialog dialog;
	final ArrayList cardList;

	CardListItemClickListener(CardListDialogOpener cardListDialogOpener, Dialog dlg, ArrayList list) {
		owner = cardListDialogOpener;
		dialog = dlg;
		cardList = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		dialog.dismiss();

		Intent intent = new Intent(owner.fragment.getActivity(), ShowCardsFragmentActivity.class);
		// The whole list is passed, not just the tapped card, because "position" indexes into it;
		// this is the same list the dialog's adapter shows.
		intent.putExtra("filterList", cardList);
		intent.putExtra("mode", 0);
		intent.putExtra("position", position);
		intent.putExtra("canClose", true);
		owner.fragment.getActivity().startActivityForResult(intent, 99);
	}
}
