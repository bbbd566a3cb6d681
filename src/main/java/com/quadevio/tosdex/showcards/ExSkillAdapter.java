/*
 * Shows four fixed rows holding a card's sideEffectA to sideEffectD texts, each marked reached or
 * not by the card's skillStage. The adapter's items are empty placeholders that only set the row
 * count. getView chooses every icon, color and text from the position and the Card given at
 * construction.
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

public class ExSkillAdapter extends ArrayAdapter<String> {
	static class ExSkillViewHolder {
		ImageView icon;
		TextView name;
		TextView description;
	}
	
	private Activity activity;
	private Card card;
	
	public ExSkillAdapter(Activity activity, Card card) {
		// Four empty strings make the list report four rows; their values are never read.
		super(activity, 0, new String[] {"", "", "", ""});
		this.activity = activity;
		this.card = card;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ExSkillViewHolder exSkillViewHolder = null;
		
		View rowView = view;
		// A view is reused only when its tag is an ExSkillViewHolder; otherwise a new row is
		// inflated and its three views are looked up.
		if(rowView == null || rowView.getTag() == null || (rowView.getTag() instanceof ExSkillViewHolder == false)) {
			exSkillViewHolder = new ExSkillViewHolder();
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.ex_list_item_entry, null);
			
			exSkillViewHolder.icon = rowView.findViewById(R.id.imageViewIcon);
			exSkillViewHolder.name = rowView.findViewById(R.id.textView1);
			exSkillViewHolder.description = rowView.findViewById(R.id.textView2);
		} else {
			exSkillViewHolder = (ExSkillViewHolder)rowView.getTag();
		}
		
		// Draw content
		if(position == 0) {
			// Row n counts as reached once skillStage is at least n+1. Stage 2 draws rows 0 and 1
			// in white with the filled icons, and rows 2 and 3 in dark gray with the plain icons.
			if(card.skillStage >= 1) {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_1d);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_1);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.darkgray));
			}
			
			// The label is fixed text numbered by row, independent of the card.
			exSkillViewHolder.name.setText("昇華能力 1 :");
			// Each "$$$" marker in the text becomes a line break.
			exSkillViewHolder.description.setText(card.sideEffectA.replace("$$$", "\n"));
		} else if(position == 1) {
			// Same pattern as row 0, with stage 2 as the threshold.
			if(card.skillStage >= 2) {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_2d);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_2);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.darkgray));
			}
			
			exSkillViewHolder.name.setText("昇華能力 2 :");
			exSkillViewHolder.description.setText(card.sideEffectB.replace("$$$", "\n"));
		} else if(position == 2) {
			// Row 2 needs stage 3.
			if(card.skillStage >= 3) {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_3d);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_3);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.darkgray));
			}
			
			exSkillViewHolder.name.setText("昇華能力 3 :");
			exSkillViewHolder.description.setText(card.sideEffectC.replace("$$$", "\n"));
		} else if(position == 3) {
			// Row 3 needs stage 4, the highest threshold here. No later position is requested,
			// because the item array has four entries.
			if(card.skillStage >= 4) {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_4d);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				exSkillViewHolder.icon.setImageResource(R.drawable.icon_ex_4);
				exSkillViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
				exSkillViewHolder.description.setTextColor(activity.getResources().getColor(R.color.darkgray));
			}
			
			exSkillViewHolder.name.setText("昇華能力 4 :");
			exSkillViewHolder.description.setText(card.sideEffectD.replace("$$$", "\n"));
		}
		
		return rowView;
	}

	
}
