/*
 * Shows a single row with the card's specialText, in white when the card is at its maximum level
 * and in dark gray otherwise.
 */
package com.quadevio.tosdex.showcards;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;

public class MaxExAdapter extends ArrayAdapter<String> {
	static class MaxExViewHolder {
		TextView name;
	}
	
	private Activity activity;
	private Card card;
	
	public MaxExAdapter(Activity activity, Card card) {
		// One placeholder gives exactly one row, and getView ignores the position.
		super(activity, 0, new String[] {""});
		this.activity = activity; 
		this.card = card;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {

		MaxExViewHolder maxExViewHolder = null;
		
		View rowView = view;
		if(rowView == null || rowView.getTag() == null || (rowView.getTag() instanceof MaxExViewHolder == false)) {
			maxExViewHolder = new MaxExViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.max_ex_list_item_entry, null);
			
			maxExViewHolder.name = rowView.findViewById(R.id.textView1);
		} else {
			maxExViewHolder = (MaxExViewHolder)rowView.getTag();
		}
		
		// Draw content
		if(card.level == card.maxLevel) {
			maxExViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			maxExViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
		}
		// Each "$$$" in specialText becomes a line break.
		maxExViewHolder.name.setText(card.specialText.replace("$$$", "\n"));
		
		return rowView;
	}
}
