/*
 * Lists the ways a card can advance, one row per "$"-separated item string. getView splits each
 * item into a target card, material ids, a route code and an optional stage title, then sets a
 * route label. It loads up to five material icons and the target icon, and builds a list of the
 * material cards followed by the target card. That list is shared by the icon click listeners,
 * which open a card browser at the clicked card. A non-empty title shows a button that opens the
 * stage data screen.
 */
package com.quadevio.tosdex.showcards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NextListAdapter extends ArrayAdapter<String> {
	static class NextListViewHolder {
		ImageView[] icons;
		ImageView mainIcon;
		ImageView evoStage;
		TextView evoText;
		
		NextListViewHolder() {
			icons = new ImageView[5];
		}
	}
	
	
	/**
	 * Package-private so the listeners in this package can start activities from it.
	 */
	Activity activity;
	ImageLoader imageLoader;
	
	public NextListAdapter(Activity activity, List<String> items) {
		super(activity, 0, items);
		this.activity = activity;
		// Each adapter creates its own loader.
		imageLoader = new ImageLoader(this.activity, -1);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		NextListViewHolder nextListViewHolder = null;
		
		if(rowView == null || rowView.getTag() == null || (rowView.getTag() instanceof NextListViewHolder == false) ) {
			nextListViewHolder = new NextListViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.next_list_image_item_entry, null);
			
			nextListViewHolder.icons[0] = rowView.findViewById(R.id.imageViewIcon1);
			nextListViewHolder.icons[1] = rowView.findViewById(R.id.imageViewIcon2);
			nextListViewHolder.icons[2] = rowView.findViewById(R.id.imageViewIcon3);
			nextListViewHolder.icons[3] = rowView.findViewById(R.id.imageViewIcon4);
			nextListViewHolder.icons[4] = rowView.findViewById(R.id.imageViewIcon5);
			nextListViewHolder.mainIcon = rowView.findViewById(R.id.imageViewIcon6);
			nextListViewHolder.evoStage = rowView.findViewById(R.id.imageViewEvoStage);
			nextListViewHolder.evoText = rowView.findViewById(R.id.textViewEvo);
			
			rowView.setTag(nextListViewHolder);
		} else {
			nextListViewHolder = (NextListViewHolder) rowView.getTag();
		}
		
		String nextSubString = getItem(position);
		// nextSubString:
		// nextCardId$requiredCardIds$dungeonCode$title
		
		String [] nexts = nextSubString.split("\\$");
		String nextCardId = nexts[0];		// nextCardId
		String nextStrings = nexts[1];	// requiredCardIds
		String nextDungeonCode = nexts[2];		// dungeonCode
		String title = "";
		if(nexts.length >= 4) {
			title = nexts[3];
		}
		
		// Decide evoText
		if(nextDungeonCode.equalsIgnoreCase("0")) {
			nextListViewHolder.evoText.setText("進化:");
		} else if(nextDungeonCode.equalsIgnoreCase("1")) {
			nextListViewHolder.evoText.setText("合體:");
		} else if(nextDungeonCode.equalsIgnoreCase("2")) {
			nextListViewHolder.evoText.setText("潛能解放:");
		} else if(nextDungeonCode.equalsIgnoreCase("3")) {
			nextListViewHolder.evoText.setText("異空轉生:");
		} else if(nextDungeonCode.equalsIgnoreCase("4")) {
			nextListViewHolder.evoText.setText("異力轉換:");
		} else if(nextDungeonCode.equalsIgnoreCase("5")
				|| nextDungeonCode.equalsIgnoreCase("6")
				|| nextDungeonCode.equalsIgnoreCase("7")) {
			nextListViewHolder.evoText.setText("變身:");
		} else if(nextDungeonCode.equalsIgnoreCase("8")) {
			nextListViewHolder.evoText.setText("究極融煉:");
		}
		
		// Material icons
		String[] materials = new String[0];
		// An empty material field gives no materials rather than one empty id.
		if(nextStrings.length() > 0) {
			materials = nextStrings.split(",");
		}
		
		ArrayList cards = new ArrayList<Card>();
		// icons holds five views, so at most five materials fit; index i in materials matches
		// index i in cards.
		for(int i=0; i< materials.length; i++) {
			String url = AppPaths.imageBaseUrl+"tos_icon_" + materials[i].toLowerCase() + ".png";
			imageLoader.load(url, nextListViewHolder.icons[i], nextListViewHolder.icons[i].getLayoutParams().width, nextListViewHolder.icons[i].getLayoutParams().height, ImageLoader.MODE_ICON);
			
			cards.add(Card.findCard(materials[i]));
		}
		
		Card mainCard = Card.findCard(nextCardId);
		// Add to cards for the filter list
		cards.add(mainCard);
		
		// Main icon
		String url = AppPaths.imageBaseUrl + "tos_icon_" + mainCard.cardId.toLowerCase() + ".png";
		imageLoader.load(url, nextListViewHolder.mainIcon, nextListViewHolder.mainIcon.getLayoutParams().width, nextListViewHolder.mainIcon.getLayoutParams().height, ImageLoader.MODE_ICON);
		
		// Set up listener for material ImageViews
		for(int i=0; i<nextListViewHolder.icons.length; i++) {
			// Unused slots become INVISIBLE, keeping their space, and get no new listener.
			if(i < materials.length) {
				nextListViewHolder.icons[i].setVisibility(View.VISIBLE);
				
				// Add listener
				nextListViewHolder.icons[i].setOnClickListener(new OpenCardListListener(this, cards, i) );
			} else {
				nextListViewHolder.icons[i].setVisibility(View.INVISIBLE);
			}
		}

		
		// The target icon opens the list at min(5, size−1), which is the target whenever there are
		// at most five materials.
		nextListViewHolder.mainIcon.setOnClickListener(new OpenFilterListListener(this, cards) );
		
		// evoStage
		if(title.length() > 0) {
			nextListViewHolder.evoStage.setVisibility(View.VISIBLE);
			nextListViewHolder.evoStage.setOnClickListener(new OpenRoundDataListener(this, title) );
		} else {
			nextListViewHolder.evoStage.setVisibility(View.INVISIBLE);
		}
		
		return rowView;
	}

	
}
