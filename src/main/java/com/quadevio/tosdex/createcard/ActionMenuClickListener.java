/*
 * Builds and shows the card editor's action menu on each click, and passes the chosen label
 * through MenuItemSelectListener to the activity.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

class ActionMenuClickListener implements View.OnClickListener {

	public ActionMenuClickListener(CreateCardActivity activity){
		this.activity = activity;
	}



	/**
	 * Package-private so that MenuItemSelectListener can reach the activity through this listener.
	 */
	final CreateCardActivity activity;


	@Override
	public void onClick(View v) {
		String[] items;
		// The second and third labels depend on current card state: sideEffectA equal to "無" picks
		// one wording, and an empty skillTextB (single skill) picks the other. The labels are
		// rebuilt on every click, so they stay in step with the card.
		items = new String[] {"更換圖片",(activity.card.sideEffectA.equalsIgnoreCase("無")?"更改為可昇華":"更改為不可昇華"),(activity.card.skillTextB.equalsIgnoreCase("")?"更改為雙技能":"更改為單技能"),"輸出至相簿","儲存"};
		AlertDialog.Builder menuDialog = new AlertDialog.Builder(activity);
		menuDialog.setItems(items, new MenuItemSelectListener(this, items));
		Dialog dialog = menuDialog.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

}
