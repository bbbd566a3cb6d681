package com.quadevio.tosdex;

import android.view.View;
import android.widget.Toast;

/**
 * The donate image opens the app's store page, where the user can support the app. There is no
 * payment in the app itself.
 */
class DonateClickListener implements View.OnClickListener {
	final MainActivity activity;

	DonateClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If no app can open the page, startActivity throws and a toast is shown instead.
		try {
			activity.openMarket();
		} catch (Exception ex) {
			Toast.makeText(activity, activity.getString(R.string.cant_do), Toast.LENGTH_LONG).show();
		}
	}
}
