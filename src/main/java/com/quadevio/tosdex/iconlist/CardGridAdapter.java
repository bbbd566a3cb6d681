/*
 * Feeds a ListView that looks like a five-column grid: getView inflates or reuses a row, gives
 * each cell the height cellSize, and fills its icon, optional race icon and a label for the
 * current sort. Icons go through ImageLoader, as a drawable id for the empty card and as the image
 * URL otherwise. Taps and long taps reach the OnItemActionListener through ItemClickListener and
 * ItemLongClickListener.
 */
package com.quadevio.tosdex.iconlist;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.util.List;
import java.util.Map;

/**
 * Each list item is one row of up to five cards under keys "card0" to "card4". Taps report the
 * flat index row * 5 + slot.
 */
class CardGridAdapter extends ArrayAdapter<Map<String, Card>> {
	private IconListActivity activity;
	private ImageLoader imageLoader;
	private int cellSize;
	private boolean showRaceIcons = false;
	OnItemActionListener listener;
	// The SortType the labels follow.
	int displayMode = 0;

	/**
	 * Both callbacks receive the flat cell index, not the row position.
	 */
	interface OnItemActionListener {
		boolean onItemLongClick(int position);

		void onItemClick(int position);
	}

	static class ViewHolder {
		View[] cells = new View[5];
		ImageView[] icons = new ImageView[5];
		ImageView[] raceIcons = new ImageView[5];
		TextView[] labels = new TextView[5];
	}

	CardGridAdapter(IconListActivity activity, List<Map<String, Card>> rows, ImageLoader imageLoader) {
		super(activity, 0, rows);
		this.activity = activity;
		this.imageLoader = imageLoader;
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// A fifth of the screen width, read once here, so it does not follow later size changes.
		this.cellSize = metrics.widthPixels / 5;
	}

	void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	void setShowRaceIcons(boolean show) {
		this.showRaceIcons = show;
	}

	/**
	 * The value the current sort orders by, as CardComparator computes it; the card number for
	 * the number, property and race sorts.
	 */
	private String getLabel(Card card) {
		// Modes 0, 1, 5 and any other value fall to the default. Example: mode 2 with hpGrowth
		// 1000, hpBonus 200 and hpOffset 50 shows "1250"; mode 6 adds speedStat to the bonuses and
		// offsets of all three stats.
		switch (displayMode) {
		case 2:
			return Integer.toString(card.hpGrowth + card.hpBonus + card.hpOffset);
		case 3:
			return Integer.toString(card.attackGrowth + card.attackBonus + card.attackOffset);
		case 4:
			return Integer.toString(card.recoverGrowth + card.recoverBonus + card.recoverOffset);
		case 6:
			return Integer.toString(card.speedStat + card.hpBonus + card.hpOffset + card.attackBonus
					+ card.attackOffset + card.recoverBonus + card.recoverOffset);
		case 7:
			return Integer.toString(card.attackStat);
		case 8:
			return Integer.toString(card.baseHp);
		default:
			return "No." + card.cardId;
		}
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// A convertView without a ViewHolder tag is replaced by a fresh row instead of being cast.
		if (view == null || !(view.getTag() instanceof ViewHolder)) {
			view = LayoutInflater.from(activity).inflate(R.layout.icon_list_item_entry, parent, false);
			holder = new ViewHolder();
			ViewGroup row = (ViewGroup) view;
			for (int i = 0; i < 5; i++) {
				holder.cells[i] = row.getChildAt(i);
				// The row's first five children are taken as the cells, in order.
				holder.cells[i].getLayoutParams().height = cellSize;
				holder.icons[i] = (ImageView) holder.cells[i].findViewById(R.id.imageViewIcon);
				holder.raceIcons[i] = (ImageView) holder.cells[i].findViewById(R.id.imageViewRace);
				holder.labels[i] = (TextView) holder.cells[i].findViewById(R.id.textViewLabel);
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		Map<String, Card> cardRow = getItem(pos);
		for (int i = 0; i < 5; i++) {
			Card card = cardRow.get("card" + i);
			// A recycled row may still show an earlier card in an empty slot.
			if (card == null) {
				// INVISIBLE rather than GONE keeps the slot's space, so the cells after it stay in
				// their columns.
				holder.cells[i].setVisibility(View.INVISIBLE);
				holder.cells[i].setOnClickListener(null);
				holder.cells[i].setOnLongClickListener(null);
				continue;
			}
			holder.cells[i].setVisibility(View.VISIBLE);
			// Example: row 3, slot 2 gives index 17.
			int index = pos * 5 + i;
			holder.cells[i].setOnClickListener(new ItemClickListener(this, index));
			holder.cells[i].setOnLongClickListener(new ItemLongClickListener(this, index));

			// Card id "0" is the empty card that means "none" in the pick modes.
			if (card.cardId.equals("0")) {
				// The drawable id goes as a digit string, which ImageLoader treats as a resource.
				imageLoader.displayImage(Integer.toString(R.drawable.icon_btn_x), holder.icons[i], cellSize, cellSize, ImageLoader.TYPE_RESOURCE);
				holder.raceIcons[i].setImageDrawable(null);
				holder.labels[i].setText("");
				continue;
			}
			// Lowercased id in the file name; an icon not cached yet is fetched and shown later by
			// ImageLoader.
			String url = AppPaths.imageBaseUrl + "tos_icon_" + card.cardId.toLowerCase() + ".png";
			imageLoader.displayImage(url, holder.icons[i], cellSize, cellSize, ImageLoader.TYPE_URL);
			if (showRaceIcons) {
				// The race drawable is looked up by the name icon_card_race_ plus the race code.
				holder.raceIcons[i].setImageResource(activity.getResources().getIdentifier(
						"icon_card_race_" + Card.getRaceCode(card.race), "drawable", activity.getPackageName()));
			} else {
				holder.raceIcons[i].setImageDrawable(null);
			}
			// Set on every bind, so a recycled row shows the value for the current sort.
			holder.labels[i].setText(getLabel(card));
		}
		return view;
	}
}
