/*
 * Turns a tapped dialog row into its label. which indexes the same mycards_menu array the dialog
 * was built from, and the label goes to handleMenuAction before the dialog is dismissed.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

import com.quadevio.tosdex.R;

class MenuItemClickListener implements DialogInterface.OnClickListener {

	final MenuClickListener parent;

	MenuItemClickListener(MenuClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] menu = parent.activity.getResources().getStringArray(R.array.mycards_menu);

		String menuAction = menu[which];
		parent.activity.handleMenuAction(menuAction);
		
		dialog.dismiss();
		
	}

}
