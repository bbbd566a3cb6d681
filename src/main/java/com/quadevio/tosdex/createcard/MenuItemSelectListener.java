/*
 * Looks up the label for the tapped index in the same array the dialog was built from, hands that
 * label to the activity's handleMenuAction, then dismisses the dialog.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;

class MenuItemSelectListener implements
		DialogInterface.OnClickListener {

	public MenuItemSelectListener(ActionMenuClickListener parent,String[] items){
		this.parent = parent;
		this.items = items;
	}

	private final ActionMenuClickListener parent;
	private final String[] items;

	@Override
	public void onClick(DialogInterface dialog, int item) {
    	String action = items[item];
    	parent.activity.handleMenuAction(action);
    	dialog.dismiss();
	}

}
