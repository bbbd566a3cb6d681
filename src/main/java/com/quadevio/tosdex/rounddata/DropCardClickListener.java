/*
 * Forwards a click on one row to the adapter's clickListener as onExtraClick with that row's
 * position, and does nothing if none is set.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class DropCardClickListener implements View.OnClickListener 
{
	final RoundAdapter owner;
	final int position;
	
	DropCardClickListener(RoundAdapter o, int p)
	{
		owner = o;
		position = p;
	}

	@Override
	public void onClick(View v) 
	{
		if (owner.clickListener != null)
			owner.clickListener.onExtraClick(position);	
	}

}
