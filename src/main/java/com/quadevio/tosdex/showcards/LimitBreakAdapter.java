/*
 * Shows two rows for a card's limit-break ability. Row 0 holds the card's passiveA text and is lit
 * once skillStage reaches 5. Row 1 holds a fixed red note on how the ability is obtained. The two
 * empty items only fix the row count.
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

public class LimitBreakAdapter extends ArrayAdapter<String> {
	static class LimitBreakViewHolder {
		ImageView icon;
		TextView name;
		TextView description;
	}
	
	private Activity activity;
	private Card card;
	
	public LimitBreakAdapter(Activity activity, Card card) {
		// Two placeholders give exactly two rows.
		super(activity, 0, new String[] {"", ""});
		this.activity = activity;
		this.card = card;
	}
	
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LimitBreakViewHolder limitBreakViewHolder = null;
		
		View rowView = view;
		if(rowView == null || rowView.getTag() == null || (rowView.getTag() instanceof LimitBreakViewHolder == false)) {
			limitBreakViewHolder = new LimitBreakViewHolder();
			LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.ex_list_item_entry, null);
			
			limitBreakViewHolder.icon = rowView.findViewById(R.id.imageViewIcon);
			limitBreakViewHolder.name = rowView.findViewById(R.id.textView1);
			limitBreakViewHolder.description = rowView.findViewById(R.id.textView2);
		} else {
			limitBreakViewHolder = (LimitBreakViewHolder) rowView.getTag();
		}
		
		// Draw contents
		if(position == 0) {
			// Visibility is set on both branches so the icon's state follows the position alone.
			// INVISIBLE on row 1 keeps the icon's space, so the text stays aligned with row 0.
			limitBreakViewHolder.icon.setVisibility(View.VISIBLE);
			// Stage 5 is one above the highest threshold used by ExSkillAdapter.
			if(card.skillStage >= 5) {
				limitBreakViewHolder.icon.setImageResource(R.drawable.icon_ex_od);
				limitBreakViewHolder.name.setTextColor(activity.getResources().getColor(R.color.white));
				limitBreakViewHolder.description.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				limitBreakViewHolder.icon.setImageResource(R.drawable.icon_ex_o);
				limitBreakViewHolder.name.setTextColor(activity.getResources().getColor(R.color.darkgray));
				limitBreakViewHolder.description.setTextColor(activity.getResources().getColor(R.color.darkgray));
			}
			
			limitBreakViewHolder.name.setText("極限突破能力");
			// "$$$" markers become line breaks.
			limitBreakViewHolder.description.setText(card.passiveA.replace("$$$", "\n"));
			
		} else if(position == 1) {
			limitBreakViewHolder.icon.setVisibility(View.INVISIBLE);
			limitBreakViewHolder.name.setTextColor(activity.getResources().getColor(R.color.red));
			limitBreakViewHolder.description.setTextColor(activity.getResources().getColor(R.color.red));
			
			// Row 1 has an empty title and a fixed description that does not depend on the card.
			limitBreakViewHolder.name.setText("");
			limitBreakViewHolder.description.setText("成功通過角色專屬極限突破關卡，即可獲得極限突破能力。\n\n挑戰極限突破關卡條件：\n- 召喚獸達至 All Max\n- 成功通過此召喚獸所屬故事模式\n  Extra 關卡");
		}
		
		return rowView;
	}
}
