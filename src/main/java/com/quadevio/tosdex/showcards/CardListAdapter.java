/*
 * Lists cards as rows of an icon and a type code. getView inflates a row only when the recycled
 * view has no CardViewHolder tag, and otherwise fills the cached views. Icons come through the
 * shared ImageLoader from a URL built from the card id.
 */
package com.quadevio.tosdex.showcards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.libs.image.ImageLoader;

import java.util.List;

public class CardListAdapter extends ArrayAdapter<Card> {
	static class CardViewHolder {
		ImageView icon;
		TextView name;
	}
	
	private Activity activity;
	private ImageLoader imageLoader;
	
	public CardListAdapter(Activity activity, List<Card> items, ImageLoader imageLoader) {
		super(activity, 0, items);
		this.activity = activity;
		this.imageLoader = imageLoader;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String imageBaseUrl = AppPaths.imageBaseUrl;
		
		
		CardViewHolder cardViewHolder = null;
		
		View rowView = view;
		// A recycled view is reused only when its tag is this holder type; any other view is
		// replaced by a fresh row.
		if(rowView == null || rowView.getTag() == null || (rowView.getTag() instanceof CardViewHolder == false)) {
			cardViewHolder = new CardViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.drop_list_item_entry, null);
			
			FrameLayout frameLayoutListRoot = rowView.findViewById(R.id.frameLayoutListRoot);
			// Row height scales with the list width: 1080 × 0.16 / 0.85 ≈ 203. It is set only at
			// inflation, so reused rows keep the height they were given then.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (parent.getWidth()  * 0.16f / 0.85f) );
			frameLayoutListRoot.setLayoutParams(layoutParams);
			
			cardViewHolder.icon = rowView.findViewById(R.id.imageViewStage);
			cardViewHolder.name = rowView.findViewById(R.id.textView1);
			
			// Storing the holder lets later calls skip inflation and view lookups.
			rowView.setTag(cardViewHolder);
		}
		cardViewHolder = (CardViewHolder)rowView.getTag();
		
		Card card = getItem(position);
		
		// Icon handling
		String url = imageBaseUrl + "tos_icon_" + card.cardId.toLowerCase() + ".png";
		// The icon is requested at 100×100.
		imageLoader.load(url, cardViewHolder.icon, 100, 100, ImageLoader.MODE_ICON);
		
		// Text handling
		cardViewHolder.name.setText(card.typeCode);
		
		return rowView;
	}
}
