/*
 * Forwards a click on one row to the adapter's clickListener as onSecondaryClick with that row's
 * position, and does nothing if none is set.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class EnemyCardClickListener implements View.OnClickListener 
{
	final RoundAdapter owner;
	final int position;
	
	EnemyCardClickListener(RoundAdapter o, int p)
	{
		owner = o;
		position = p;
	}

	@Override
	public void onClick(View v) 
	{
		if (owner.clickListener != null)
			owner.clickListener.onSecondaryClick(position);
	}

}
