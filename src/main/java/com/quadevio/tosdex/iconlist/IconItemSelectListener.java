/*
 * Maps grid taps to actions that depend on the activity's mode. In mode 1 a tap opens the
 * icon-setting screen for that card. In modes 2 and 6 a tap returns the chosen card to the caller
 * and closes the activity. Other modes open the cards. In modes 2 and 6, grid position 0 is an
 * extra leading slot, so card indexes are position minus one.
 */
package com.quadevio.tosdex.iconlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.seticon.SetIconActivity;

class IconItemSelectListener implements CardGridAdapter.OnItemActionListener {
	final IconListActivity activity;

	IconItemSelectListener(IconListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(int position) {
		switch (activity.mode) {
		case 1:
			activity.openCards(position);
			break;
		case 2:
		case 6:
			// A long press on the extra slot is not consumed.
			if (position == 0) return false;
			activity.openCards(position - 1);
			break;
		default:
			activity.openCards(position);
		}
		return true;
	}
	
	@Override
	public void onItemClick(int position) {
		switch (activity.mode) {
		case 1:
			Intent intent = new Intent(activity, SetIconActivity.class);
			intent.putExtra("mCard", (Parcelable) activity.cards.get(position));
			activity.startActivity(intent);
			break;
		case 2:
		case 6:
			Intent newIntent = new Intent();
			// Position 0 returns an empty Card.
			Card mockCard = position == 0 ? (new Card()) : activity.cards.get(position - 1);
			newIntent.putExtra("mCard", (Parcelable) mockCard);
			newIntent.putExtra("x", activity.xValue);
			activity.setResult(Activity.RESULT_OK, newIntent);
			activity.finish();
			break;
		default:
			activity.openCards(position);
		}
	}
}
