/*
 * Callback for the mobile ads initialization started in bindViews; its body does nothing, so the
 * ad request made right after initialize does not wait on it.
 */
package com.quadevio.tosdex.video;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdsInitListener implements OnInitializationCompleteListener {

	final VideosFragmentActivity activity;

	AdsInitListener(VideosFragmentActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onInitializationComplete(InitializationStatus initializationStatus) {

	}
}
