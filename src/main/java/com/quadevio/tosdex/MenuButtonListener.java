/*
 * On click, builds and shows a list dialog of seven menu entries that closes on an outside touch;
 * MenuItemClickListener handles the chosen entry and reaches the activity through this listener.
 */
package com.quadevio.tosdex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class MenuButtonListener implements View.OnClickListener {

	final MainActivity activity;

	MenuButtonListener(final MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View v) {

		// The order is a contract: MenuItemClickListener maps indices 0 to 6 to destinations, so a
		// reordered entry needs the same change there.
		String[] listItems = new String[] { "體力計算器", "神魔影音", "稱號列表", "製作卡片",
				"抽卡模擬", "封印卡列表", "APP設定" };

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setItems(listItems, new MenuItemClickListener(this));

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
