/*
 * Builds a text summary of the shown card and shows it in a MessageDialog with a fixed title. The
 * summary holds the tags in brackets, one fixed line for each set flag among isRare, isEvolvable
 * and isLimited, the skill description, and awakenLevel with digit grouping. Each block is
 * followed by three newlines.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;

import com.quadevio.tosdex.base.MessageDialog;

import java.text.DecimalFormat;

class ShowCardInfoListener implements View.OnClickListener {
	final CardDetailFragment fragment;

	ShowCardInfoListener(CardDetailFragment cardDetailFragment) {
		fragment = cardDetailFragment;
	}

	@Override
	public void onClick(View v) {
		String info = "";
		if (fragment.card.tags.length() > 0) {
			// Tags are stored separated by "$$$"; each separator becomes 、 inside the brackets.
			info = "【" + fragment.card.tags.replace("$$$", "、") + "】\n\n\n";
		}

		if (fragment.card.isRare) {
			info += "友情封印(上)可取得\n\n\n";
		}

		if (fragment.card.isEvolvable) {
			info += "友情封印(下)可取得\n\n\n";
		}

		if (fragment.card.isLimited) {
			info += "魔法石封印可取得\n\n\n";
		}

		info += fragment.card.skillDesc + "\n\n\n";

		// The pattern groups digits in threes and always shows at least one digit, e.g. 4000000
		// becomes "4,000,000" and 0 becomes "0".
		info += "滿級經驗值需求: " + new DecimalFormat("###,###,###,##0").format(fragment.card.awakenLevel) + "\n\n\n";

		MessageDialog.show(fragment.getActivity(), "卡牌資訊", info);
	}
}
