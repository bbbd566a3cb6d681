package com.quadevio.tosdex.fb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quadevio.tosdex.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The fan page screen (no route starts it in this version; it is started directly). */
@RunWith(RobolectricTestRunner.class)
public class FBActivityTest {

	static final String HOME = "https://www.facebook.com/example.page";

	@Test
	public void menuOfflineViewReloadAndPageTimeout() {
		ActivityController<FBActivity> controller = Robolectric.buildActivity(FBActivity.class).setup();
		FBActivity activity = controller.get();
		ShadowWebView web = shadowOf(activity.webView);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();

		shadowOf(activity).clickMenuItem(R.id.home);
		assertEquals(HOME, web.getLastLoadedUrl());
		shadowOf(activity).clickMenuItem(R.id.share);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(HOME, share.getStringExtra(Intent.EXTRA_TEXT));

		// A page that shows no progress within its time gives the offline view.
		web.getWebViewClient().onPageStarted(activity.webView, HOME + "/posts", null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(View.VISIBLE, activity.offlineLayout.getVisibility());
		assertEquals(View.GONE, activity.webView.getVisibility());

		// Offline, Home keeps the offline view; the reload button retries the last page.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(activity).clickMenuItem(R.id.home);
		assertEquals(View.VISIBLE, activity.offlineLayout.getVisibility());
		activity.findViewById(R.id.button1).performClick();
		assertEquals(HOME + "/posts", web.getLastLoadedUrl());

		// Back online, returning to the screen loads the home page again.
		shadowOf(cm).setActiveNetworkInfo(online);
		controller.pause().resume();
		assertEquals(View.GONE, activity.offlineLayout.getVisibility());
		assertEquals(View.VISIBLE, activity.webView.getVisibility());
		assertEquals(HOME, web.getLastLoadedUrl());

		// Back steps through the page history first.
		web.setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
	}
}
