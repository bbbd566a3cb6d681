/*
 * Maps the index of the tapped menu entry to an action. Six of the indices build an Intent for a
 * separate screen, which is started from the activity held by the owning MenuButtonListener. Index
 * 5 calls showDataList on that activity directly instead. Any index outside 0 to 6 does nothing.
 */
package com.quadevio.tosdex;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadevio.tosdex.createcard.MyCardListActivity;
import com.quadevio.tosdex.drawcard.DrawCardActivity;
import com.quadevio.tosdex.setting.SettingActivity;
import com.quadevio.tosdex.stamina.StaminaActivity;
import com.quadevio.tosdex.subtitle.SubTitleListActivity;
import com.quadevio.tosdex.video.VideosFragmentActivity;

class MenuItemClickListener implements DialogInterface.OnClickListener {
	final MenuButtonListener owner;

	MenuItemClickListener(final MenuButtonListener owner) {
		this.owner = owner;
	}

	public void onClick(final DialogInterface menu, final int which) {

		Intent startIntent = null;

		switch (which) {
		case 0:
			// 體力計算器
			startIntent = new Intent(owner.activity, StaminaActivity.class);
			break;
		case 1:
			// 神魔影音
			startIntent = new Intent(owner.activity, VideosFragmentActivity.class);
			break;
		case 2:
			// 稱號列表
			startIntent = new Intent(owner.activity, SubTitleListActivity.class);
			break;
		case 3:
			// 製作卡片
			startIntent = new Intent(owner.activity, MyCardListActivity.class);
			break;
		case 4:
			// 抽卡模擬
			startIntent = new Intent(owner.activity, DrawCardActivity.class);
			break;
		case 5:
			// 封印卡列表
			owner.activity.showDataList();
			// Returns rather than breaking, because startIntent is still null on this path and
			// startActivity must be skipped.
			return;
		case 6:
			// APP SETTING
			startIntent = new Intent(owner.activity, SettingActivity.class);
			break;
		default:
			return;
		}
		owner.activity.startActivity(startIntent);

	}
}
