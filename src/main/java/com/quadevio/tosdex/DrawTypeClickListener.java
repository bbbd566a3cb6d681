/*
 * Opens IconListActivity in mode 5 for the draw type picked from a list dialog.
 */
package com.quadevio.tosdex;

import android.content.DialogInterface;
import android.content.Intent;

import com.quadevio.tosdex.iconlist.IconListActivity;

class DrawTypeClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final String[] drawTitles;

	DrawTypeClickListener(MainActivity activity, String[] drawTitles) {
		this.activity = activity;
		this.drawTitles = drawTitles;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, IconListActivity.class);
		intent.putExtra("mode", 5);
		// which indexes drawTitles, so the array must follow the dialog's item order.
		intent.putExtra("drawType", which);
		// Strips the brackets and suffix, so "『Name』抽卡列表" becomes "Name".
		intent.putExtra("drawTitle", drawTitles[which].replace("『", "").replace("』抽卡列表", ""));
		activity.startActivity(intent);
	}
}
