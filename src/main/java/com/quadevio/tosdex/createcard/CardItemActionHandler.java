/*
 * Handles taps and long presses on card cells of the list activity. Flat position 0 is the add
 * cell, so a stored card sits one index higher than its place in activity.cards. In select mode a
 * tap flips that cell's "check" flag in its row map and swaps the check icon in place. Otherwise a
 * tap opens CreateCardActivity with a new or existing card, and a long press opens
 * ShowMyCardsFragmentActivity with the whole card list.
 */
package com.quadevio.tosdex.createcard;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ImageView;

import com.quadevio.tosdex.R;

import java.util.ArrayList;
import java.util.Map;

import com.quadevio.libs.image.ImageLoader;

class CardItemActionHandler implements MyCardListAdapter.ItemActionListener {
	final MyCardListActivity activity;
	CardItemActionHandler(MyCardListActivity activity) { this.activity = activity; }
	
	@Override
	public boolean onItemLongClick(int position) {
		// Long presses are consumed without action in select mode and on the add cell.
		if (activity.adapter.isSelectMode() || position == 0) {
			return true;
		}
		Intent intent = new Intent(activity, ShowMyCardsFragmentActivity.class);
		intent.putParcelableArrayListExtra("filterList", (ArrayList<? extends Parcelable>) activity.cards);
		// Shift for the add cell: position 3 opens cards index 2.
		intent.putExtra("position", position-1);
		activity.startActivity(intent);
		return true;
	}
	
	@Override
	public void onItemClick(int position) {
		if (activity.adapter.isSelectMode()) {
			// Each list row holds five cards
			int rowNum = position / 5;
			// colNum is position mod 5: position 7 gives row 1, column 2, key "check2".
			int colNum = position - (5 * rowNum);
			Map rowChecks = (Map) activity.cardRows.get(rowNum);
			String key = "check" + colNum;
			// Child views count from the first visible row, and the adapter sets each check icon's
			// id to its column, so findViewById(colNum) reaches that cell's icon.
			ImageView imageView = (ImageView) activity.listView.getChildAt(rowNum - activity.listView.getFirstVisiblePosition()).findViewById(colNum);
			// A flag of "1" means checked. The flag and the icon are changed together so the cell
			// updates without redrawing the row.
			if (rowChecks.get(key).equals("1")) {
				rowChecks.put(key, "0");
				activity.imageLoader.loadImage(Integer.toString(R.drawable.icon_list_delete), imageView, imageView.getWidth(), imageView.getHeight(), ImageLoader.SOURCE_RESOURCE);
			} else {
				rowChecks.put(key, "1");
				activity.imageLoader.loadImage(Integer.toString(R.drawable.icon_list_delete_d), imageView, imageView.getWidth(), imageView.getHeight(), ImageLoader.SOURCE_RESOURCE);
			}
		} else {
			// Outside select mode, position 0 opens the editor with a new empty MyCard.
			if (position == 0) {
				Intent intent = new Intent(activity, CreateCardActivity.class);
				intent.putExtra("mMyCard", new MyCard());
				activity.startActivity(intent);
				return;
			}
			Intent intent = new Intent(activity, CreateCardActivity.class);
			intent.putExtra("mMyCard", (Parcelable) activity.cards.get(position-1));
			activity.startActivity(intent);
		}
	}
}
