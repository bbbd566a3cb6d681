/*
 * Answers row actions by reading the tapped row's RoundInfo2 from the activity's adapter. The
 * drop1, drop2 and drop3 fields each open a one-entry dialog from the AppPaths getSkill lookup.
 * The stage and location fields are matched as card names: a match opens ShowCardsFragmentActivity
 * on a one-card list, and no match shows the raw text in a message. The detail action ignores the
 * row.
 */
package com.quadevio.tosdex.rounddata;

import android.content.Intent;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;

import java.util.ArrayList;
import java.util.List;

class RoundDetailClickListener implements RoundAdapter.ItemActionListener {
	
	final RoundDetailListActivity activity;
	
	RoundDetailClickListener(RoundDetailListActivity a)
	{
		activity = a;
	}

	@Override
	public void onPrimaryIconClick(int position) 
	{
		RoundInfo2 item = activity.adapter.getItem(position);
		List<RoundInfo> rs = new ArrayList<RoundInfo>();
		// This is wrapped in a list because RoundInfo.showDialog takes a list. drop2 belongs to
		// the primary icon, drop1 to the skill icon and drop3 to the slot.
		RoundInfo  pr =AppPaths.getInstance().getSkill(item.drop2);
		rs.add(pr);
		RoundInfo.showDialog(activity, activity.imageLoader, rs);
	}

	@Override
	public void onSecondaryClick(int position) 
	{
		RoundInfo2 item = activity.adapter.getItem(position);
		Card card = Card.findCardByName(item.stage);
		if (card != null) {
			ArrayList<Card> cards = new ArrayList<Card>();
			cards.add(card);
			Intent intent = new Intent(activity, ShowCardsFragmentActivity.class);
			// The extras give the card screen a one-card filterList, starting at index 0, with
			// mode 0.
			intent.putExtra("position", 0);
			intent.putExtra("filterList", cards);
			intent.putExtra("mode", 0);
			activity.startActivity(intent);
		}
		else {
			// No card name matched the stage text, so only that text is shown, under a fixed
			// title.
			activity.showMessage("敵人", item.stage);
		}
	}


	@Override
	public void onSkillIconClick(int position) 
	{
		RoundInfo2 item = activity.adapter.getItem(position);
		List<RoundInfo> rs = new ArrayList<RoundInfo>();
		rs.add(AppPaths.getInstance().getSkill(item.drop1));
		RoundInfo.showDialog(activity, activity.imageLoader, rs);
	}

	@Override
	public void onSkillSlotClick(int position) 
	{
		RoundInfo2 item = activity.adapter.getItem(position);
		List<RoundInfo> rs = new ArrayList<RoundInfo>();
		rs.add(AppPaths.getInstance().getSkill(item.drop3));
		RoundInfo.showDialog(activity, activity.imageLoader, rs);
	}

	@Override
	public void onExtraClick(int position) 
	{
		RoundInfo2 item = activity.adapter.getItem(position);
		Card card = Card.findCardByName(item.location);
		if (card != null) {
			ArrayList<Card> cards = new ArrayList<Card>();
			cards.add(card);
			Intent intent = new Intent(activity, ShowCardsFragmentActivity.class);
			intent.putExtra("position", 0);
			intent.putExtra("filterList", cards);
			intent.putExtra("mode", 0);
			activity.startActivity(intent);
		}
		else {
			activity.showMessage("掉落", item.location);
		}
	}

	@Override
	public void onDetailClick(int position) 
	{
		activity.showMessage("100%掉落", AppPaths.getInstance().getSkill("100%掉落").subtitle);
	}

}
