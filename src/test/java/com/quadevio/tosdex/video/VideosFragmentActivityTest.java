/*
 * Robolectric tests of VideosFragmentActivity, which start with no active network. The tests hand
 * the activity's search and detail handlers Messages whose obj is a Hashtable that may carry a
 * "source" JSON string, then check the pager, the list, the parsed video fields, the view intents
 * taps open and the retry dialog. item and DETAIL build a three-item detail reply whose thumbnail
 * sets differ, so the thumbnail fallback can be checked. idle advances the main looper 100 ms so
 * posted work runs. The retry test goes online and polls in real time until the loading bar hides.
 */
package com.quadevio.tosdex.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.tosdex.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video screen: hot pager, recent list, watch links and the retry dialog. */
@RunWith(RobolectricTestRunner.class)
public class VideosFragmentActivityTest {

	/** One detail item of the shape youtube_detail.php sends; null thumbnail keys are left out. */
	static String item(String id, String high, String medium, String dflt) {
		// Each optional key ends with a comma, and "default" always comes last, so the object has
		// no trailing comma.
		String thumbs = (high == null ? "" : "\"high\":{\"url\":\"" + high + "\"},")
				+ (medium == null ? "" : "\"medium\":{\"url\":\"" + medium + "\"},")
				+ "\"default\":{\"url\":\"" + dflt + "\"}";
		// All items share one publish time, view count and duration "PT1H2M3S"; title and channel
		// differ only by the id.
		return "{\"id\":\"" + id + "\",\"snippet\":{\"publishedAt\":\"2020-01-02T03:04:05Z\",\"title\":\"標題" + id
				+ "\",\"channelTitle\":\"頻道" + id + "\",\"thumbnails\":{" + thumbs + "}},"
				+ "\"statistics\":{\"viewCount\":\"123\"},\"contentDetails\":{\"duration\":\"PT1H2M3S\"}}";
	}

	/**
	 * a1 has high and default, a2 has medium and default, and a3 has only default, so each
	 * fallback step appears once.
	 */
	static final String DETAIL = "{\"items\":[" + item("a1", "https://img.videoportal.example/a1h.jpg", null, "https://img.videoportal.example/a1d.jpg")
			+ "," + item("a2", null, "https://img.videoportal.example/a2m.jpg", "https://img.videoportal.example/a2d.jpg")
			+ "," + item("a3", null, null, "https://img.videoportal.example/a3d.jpg") + "]}";

	static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Before
	public void setUp() {
		// Offline: the screen sends no request and offers the retry dialog.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
	}

	static void idle() {
		// idleFor moves the looper clock 100 ms ahead and runs what falls due, including short
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Hands a handler a reply (what 1) or a failure (what 11), as NetManager does. */
	static void reply(Handler handler, int what, String source) {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		// A null source leaves the key out, as a failure message has no reply text.
		if (source != null) table.put("source", source);
		// The message is queued on the handler's looper, and the idle that follows delivers it
		// before the helper returns.
		Message.obtain(handler, what, table).sendToTarget();
		idle();
	}

	/** Starts the screen as the "more" menu does. */
	static ActivityController<VideosFragmentActivity> launch() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideosFragmentActivity.class);
		// setup() runs the lifecycle while offline, so the retry dialog is already up when the
		// test gets the activity.
		return Robolectric.buildActivity(VideosFragmentActivity.class, intent).setup();
	}

	static VideosFragmentActivity start() {
		return launch().get();
	}

	static int showingDialogs() {
		int n = 0;
		// getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
		// counted.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) n++;
		return n;
	}

	@Test
	public void repliesFillPagerAndListAndTapsOpenTheWatchPage() {
		ActivityController<VideosFragmentActivity> controller = launch();
		VideosFragmentActivity activity = controller.get();
		// The hot reply fills the pager and the date reply fills the list.
		reply(activity.hotDetailHandler, 1, DETAIL);
		reply(activity.dateDetailHandler, 1, DETAIL);

		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The banner keeps its height: the pager and the list share the rest.
		assertTrue(pager.getHeight() > 0);
		assertTrue(activity.findViewById(R.id.mListView).getHeight() > 0);
		Fragment page = null;
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if ("近期人氣精選 1/3".equals(f.getArguments().getString("index"))) page = f;
		View pageView = page.getView();
		assertEquals("標題a1", ((TextView) pageView.findViewById(R.id.title)).getText().toString());
		// The duration "PT1H2M3S" is shown as hours, minutes and seconds.
		assertEquals("1小時2分3秒", ((TextView) pageView.findViewById(R.id.time)).getText().toString());
		pageView.findViewById(R.id.icon).performClick();
		Intent watch = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		// Tapping the icon starts ACTION_VIEW on the watch page for id a1.
		assertEquals("https://www.youtube.com/watch?v=a1", watch.getDataString());

		ListView list = (ListView) activity.findViewById(R.id.mListView);
		assertEquals(3, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("頻道a2", ((TextView) row.findViewById(R.id.context1)).getText().toString());
		// Tapping row 1 opens the watch page for a2.
		list.performItemClick(row, 1, 1);
		assertEquals("https://www.youtube.com/watch?v=a2", shadowOf(activity).getNextStartedActivity().getDataString());

		// After a restart the pager brings its pages back and draws them with the new screen's loader.
		controller.recreate();
		idle();
		int shown = 0;
		// Counts the restored fragments that have a view again after the recreate.
		for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
			if (f.getView() != null) shown++;
		assertTrue(shown > 0);
	}

	@Test
	public void detailReplyMissingThumbnailKeysFallsBackAndSearchIdsJoin() {
		VideosFragmentActivity activity = start();
		reply(activity.dateDetailHandler, 1, DETAIL);
		assertEquals(3, activity.dateVideos.size());
		// thumbnailUrl takes high, else medium, else default, while defaultThumbnailUrl always
		// keeps the default one.
		assertEquals("https://img.videoportal.example/a1h.jpg", activity.dateVideos.get(0).thumbnailUrl);
		assertEquals("https://img.videoportal.example/a2m.jpg", activity.dateVideos.get(1).thumbnailUrl);
		assertEquals("https://img.videoportal.example/a3d.jpg", activity.dateVideos.get(2).thumbnailUrl);
		assertEquals("https://img.videoportal.example/a2d.jpg", activity.dateVideos.get(1).defaultThumbnailUrl);
		// publishedAt is formatted as "yyyy/MM/dd HH:mm" in the default time zone, so the expected
		// value is built the same way.
		String published = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(Date.from(Instant.parse("2020-01-02T03:04:05Z")));
		assertEquals(published, activity.dateVideos.get(2).publishedAt);

		// joinVideoIds joins every items[].id.videoId with commas, and an empty items array gives
		// "".
		assertEquals("a1,a2,a3", activity.joinVideoIds("{\"items\":[{\"id\":{\"videoId\":\"a1\"}},{\"id\":{\"videoId\":\"a2\"}},{\"id\":{\"videoId\":\"a3\"}}]}"));
		assertEquals("", activity.joinVideoIds("{\"items\":[]}"));
	}

	@Test
	public void retryDialogIsShownOnceReloadsWhenOnlineAndCloses() throws Exception {
		VideosFragmentActivity activity = start();
		assertEquals(1, showingDialogs());
		// Both chains fail: still one dialog, and the bar is hidden once both have ended.
		reply(activity.hotSearchHandler, 11, null);
		reply(activity.dateSearchHandler, 11, null);
		assertEquals(1, showingDialogs());
		assertEquals(View.GONE, activity.loadingBar.getVisibility());

		// Still offline: the dialog is replaced by a new one.
		Dialog first = ShadowDialog.getLatestDialog();
		first.findViewById(R.id.buttonConfirm).performClick();
		assertFalse(first.isShowing());
		// Confirming while offline dismisses the dialog and shows a new dialog object in its
		// place.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertEquals(1, showingDialogs());

		// Online after a partial success: the lists empty, the count restarts, both chains run again.
		reply(activity.dateDetailHandler, 1, DETAIL);
		ListView list = (ListView) activity.findViewById(R.id.mListView);
		assertEquals(3, list.getCount());
		// Marks a connected Wi-Fi network as active, so the next confirm reloads instead of
		// showing a new dialog.
		shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
		assertEquals(0, showingDialogs());
		// The reload resets loadCount to 0, shows the bar and empties the list filled above.
		assertEquals(0, activity.loadCount);
		assertEquals(View.VISIBLE, activity.loadingBar.getVisibility());
		assertEquals(0, list.getCount());
		// The reload is polled in real time: every 50 ms the looper is idled, until the bar is
		// GONE or 20 seconds pass.
		long end = System.currentTimeMillis() + 20000;
		while (activity.loadingBar.getVisibility() != View.GONE && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(View.GONE, activity.loadingBar.getVisibility());

		// Cancel closes the dialog and the screen.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		// showRetryDialog is called directly while offline; Cancel dismisses it and finishes the
		// activity.
		activity.showRetryDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
		assertEquals(0, showingDialogs());
		assertTrue(activity.isFinishing());
	}
}
