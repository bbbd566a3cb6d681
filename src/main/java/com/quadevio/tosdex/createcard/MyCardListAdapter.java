/*
 * Binds rows of up to five cards to views for the card list. Each row map holds MyCard values
 * under "card0" to "card4" and "0"/"1" flags under "check0" to "check4". Each shown cell gets
 * click and long-click listeners that carry the flat index position*5+column and reach the
 * ItemActionListener given to setListener. All images go through the shared ImageLoader. Select
 * mode adds a check icon over each shown cell.
 */
package com.quadevio.tosdex.createcard;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.util.List;
import java.util.Map;

import com.quadevio.libs.image.ImageLoader;

public class MyCardListAdapter extends ArrayAdapter<Map<String, Object>> {
	/**
	 * Callbacks receive flat indices counted across rows, five per row.
	 */
	public interface ItemActionListener {
		void onItemClick(int position);
		boolean onItemLongClick(int position);
	}
    private Activity context; 
    private ImageLoader imageLoader;
    
    /**
     * Read only in getView, so a change shows only in rows that are bound again.
     */
    private Boolean selectMode = false;
    public int spacing = 0;
    int cardWidth;
    /**
     * Package-private so the per-cell listeners can read it at click time. If it is null, taps are
     * ignored and long presses are not consumed.
     */
    ItemActionListener listener;
    
    public void setListener(ItemActionListener listener) {
    	this.listener = listener;
    }

    public void setSelectMode(boolean mode) {
    	selectMode = mode;
    }

    public boolean isSelectMode() {
    	return selectMode;
    }

    public MyCardListAdapter(Activity context, List<Map<String, Object>> list,ImageLoader imageLoader) {
        super(context, 0, list);
        this.context = context;
        this.imageLoader = imageLoader;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Row width is the screen width minus 15 px, and each cell icon is a fifth of it. A 1080
        // px screen gives 1065, so icons are 213 px.
        cardWidth =  dm.widthPixels - 15;
    }

    /**
     * Holds the views of the five cells in one row. It is cached as the row view's tag so a
     * recycled row skips rebuilding.
     */
    static class ViewHolder{
    	ImageView[] checkIcons = new ImageView[5];
    	ImageView[] typeIcons = new ImageView[5];
    	ImageView[] cardImages = new ImageView[5];
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup group) {
    	Map<String, Object> row = getItem(position);
        ViewHolder holder;
    	
        // A new row is built unless the recycled view carries a ViewHolder tag.
        if(convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
        	LinearLayout cardLayout = new LinearLayout(context);
        	RelativeLayout itemLayout = new RelativeLayout(context);
        	cardLayout.addView(itemLayout);
        	
            holder = new ViewHolder();
            
            // Each row shows the cards side by side, each taking a fifth of the width
            LayoutScaler scaler = new LayoutScaler(context, itemLayout, cardWidth , cardWidth / holder.cardImages.length);
            for(int i = 0; i < holder.cardImages.length; i++){
            	ImageView imgCard = scaler.createScaledImageView(i*0.2f+0.01f,0.05f,0.18f,0.9f,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, ImageView.ScaleType.CENTER_CROP);
            	itemLayout.addView(imgCard);
            	
            	// The type icon uses the same scaled box as the card image and is added after it,
            	// so it draws on top. The check icon is added last, over both.
            	ImageView imgType = scaler.createScaledImageView(i*0.2f+0.01f,0.05f,0.18f,0.9f,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, ImageView.ScaleType.CENTER_CROP);
            	itemLayout.addView(imgType);
            	
            	ImageView imgView = scaler.createScaledImageView(i*0.2f,0,0.08f,0.4f,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT, ImageView.ScaleType.FIT_XY);
            	itemLayout.addView(imgView);
            	holder.checkIcons[i] = imgView;
            	// The id equals the column, and CardItemActionHandler uses it with findViewById to
            	// find this icon.
            	holder.checkIcons[i].setId(i);
            	holder.typeIcons[i] = imgType;
            	holder.cardImages[i] = imgCard;
            }
            convertView = cardLayout;
            convertView.setTag(holder);
        } else{
        	holder=(ViewHolder)convertView.getTag();
        }
        
        final int CARD_COUNT = holder.cardImages.length;
        for(int i = 0; i < CARD_COUNT; i++){
        	// A missing key marks a short row, such as the last one. All three views are hidden so
        	// content from a recycled row does not show through.
        	if(row.get("card"+i)==null){
        		holder.checkIcons[i].setVisibility(View.GONE);
        		holder.typeIcons[i].setVisibility(View.GONE);
                holder.cardImages[i].setVisibility(View.GONE); 
                continue;
        	}
        	
        	MyCard card = (MyCard)row.get("card"+i);
        	holder.typeIcons[i].setVisibility(View.GONE);
            holder.cardImages[i].setVisibility(View.VISIBLE);
            // Flat index across rows: row 2, column 3 gives 13.
            final int cardIndex = position * CARD_COUNT + i;
            holder.cardImages[i].setOnClickListener(new CardItemClickListener(MyCardListAdapter.this, cardIndex));
            holder.cardImages[i].setOnLongClickListener(new CardItemLongClickListener(MyCardListAdapter.this, cardIndex));
            // The icon is a fifth of the row width. In select mode it is cut to 40% for the check
            // icon, so 213 becomes 85.
            int iconSize = (int) (cardWidth * 0.2d);
            // An empty cardId marks the add cell. It is drawn with the add-button image and no
            // type icon.
            if (card.cardId.length() == 0) {
            	imageLoader.loadImage(Integer.toString(R.drawable.icon_btn_add), holder.cardImages[i], iconSize, iconSize, ImageLoader.SOURCE_RESOURCE);
            } else {
            	holder.typeIcons[i].setVisibility(View.VISIBLE);

            	// The type drawable is looked up by name from the card's hpStat. getIdentifier
            	// returns 0 when no drawable has that name.
            	int typeId = this.context.getResources().getIdentifier("tos_icon_type_"+Integer.toString(card.card.hpStat),"drawable",this.context.getPackageName());
            	imageLoader.loadImage(Integer.toString(typeId), holder.typeIcons[i], iconSize, iconSize, ImageLoader.SOURCE_RESOURCE);

				// A named image file in the app's card folder is used when present. Otherwise the
				// default icon is used.
				if (card.imageName.length() > 0) {
					imageLoader.loadImage(AppPaths.getMyCardPath(context) + card.imageName, holder.cardImages[i], iconSize, iconSize, ImageLoader.SOURCE_FILE);
				} else {
					imageLoader.loadImage(Integer.toString(R.drawable.tos_icon_0), holder.cardImages[i], iconSize, iconSize, ImageLoader.SOURCE_RESOURCE);
				}
            }
            if (selectMode) {
            	iconSize = (int) (iconSize * 0.4d);
            	holder.checkIcons[i].setVisibility(View.VISIBLE);
            	// A flag other than "1" or "0" loads nothing, so the view keeps its previous
            	// image.
            	if (row.get("check" + i).equals("1")) {
            		imageLoader.loadImage(Integer.toString(R.drawable.icon_list_delete_d), holder.checkIcons[i], iconSize, iconSize, ImageLoader.SOURCE_RESOURCE);
            	} else if (row.get("check" + i).equals("0")) {
            		imageLoader.loadImage(Integer.toString(R.drawable.icon_list_delete), holder.checkIcons[i], iconSize, iconSize, ImageLoader.SOURCE_RESOURCE);
            	}
            	// Skips the hide below so the check icon stays visible.
            	continue;
            }
            holder.checkIcons[i].setVisibility(View.GONE);
        }

        return convertView;
    }
}
