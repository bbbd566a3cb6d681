/*
 * Receives the callback fired when mobile ads initialization completes; its body is empty, so
 * completion changes nothing in the activity it holds.
 */
package com.quadevio.tosdex;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdInitListener implements OnInitializationCompleteListener {
	final MainActivity activity;

	AdInitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {
	}
}
