package com.quadevio.tosdex.net;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.game.GameActivity;
import com.quadevio.tosdex.rounddata.RoundData;
import com.quadevio.tosdex.rounddata.RoundDataListActivity;
import com.quadevio.tosdex.video.Video;
import com.quadevio.tosdex.video.VideosFragmentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shared.base.util.io.ImageCache;

/**
 * The jobs that reach the web hosts, against the host stand-in started in this JVM: the data update, the
 * app update, the image download, the stage data refresh, the video lists and the gem game's share link.
 */
@RunWith(RobolectricTestRunner.class)
public class WebHostsTest {

	static final String OFFER = "可更新招喚獸資料，是否下載？";
	static final String APP_UPDATE = "可更新APP，是否更新？";

	@Before
	public void setUp() throws Exception {
		forgetDatabase();
		StandIn.start();
	}

	/** The database singleton would keep the previous test's application. */
	public static void forgetDatabase() throws Exception {
		Field instance = AppPaths.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		StandIn.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitForProgress(String message) throws InterruptedException {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
	}

	/** Waits until the answers the app asked this queue for are handled: a later request's answer comes after them. */
	static void settle(NetManager queue) throws InterruptedException {
		boolean[] answered = { false };
		queue.requestGet(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answered[0] = true;
			}
		}, "https://www.data-host.example/c3.html");
		waitFor(() -> answered[0]);
	}

	/** The showing dialog with this text (confirm dialog) or title (message dialog), or null. */
	public static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View view = d.findViewById(R.id.textView) != null ? d.findViewById(R.id.textView) : d.findViewById(R.id.textView1);
			if (d.isShowing() && view instanceof TextView && text.equals(((TextView) view).getText().toString()))
				return d;
		}
		return null;
	}

	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	/** Starts the main menu as the launcher does and answers its storage request with a grant, as the user would. */
	static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		activity.onRequestPermissionsResult(100, asked, new int[] { PERMISSION_GRANTED, PERMISSION_GRANTED });
		return activity;
	}

	/** Waits for the offer of newer data and taps this button of it. */
	public static void answerOffer(int button) throws InterruptedException {
		waitFor(() -> dialog(OFFER) != null);
		dialog(OFFER).findViewById(button).performClick();
	}

	@Test
	public void newerDataIsDownloadedAndCopiedOverTheDatabaseOnlyOnce() throws Exception {
		settings().edit().putBoolean("checkNewAPP", false).commit();
		MainActivity activity = startMain();
		answerOffer(R.id.buttonConfirm);
		waitForProgress("更新資料中");
		assertEquals("下載完成", ShadowToast.getTextOfLatestToast());
		assertEquals("1.0.1", settings().getString("lastVer", ""));
		assertEquals(21, Card.getAllCards().size());
		assertEquals("闇夜魔姬", Card.findCard("503").typeCode);
		assertFalse(new File(AppPaths.getTempPath(activity) + "tos").exists());

		// The same version again is not offered.
		startMain();
		settle(NetManager.getInstance());
		assertNull(dialog(OFFER));
		assertEquals(21, Card.getAllCards().size());
	}

	@Test
	public void cancelKeepsTheBundledDataALaterStartOffersAgainAndADownloadFromADownHostKeepsIt() throws Exception {
		settings().edit().putBoolean("checkNewAPP", false).commit();
		startMain();
		answerOffer(R.id.buttonCancel);
		waitForProgress("更新資料中");
		assertEquals(20, Card.getAllCards().size());
		assertNull(Card.findCard("503"));
		assertEquals("1.0.0", settings().getString("lastVer", "0.0.0"));

		// A later start, storage granted on the first: the newer data is offered again.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> dialog(OFFER) != null);
		StandIn.stop();
		answerOffer(R.id.buttonConfirm);
		waitForProgress("更新中，請勿關閉APP");
		assertNotNull(dialog("下載失敗"));
		assertEquals(20, Card.getAllCards().size());
		assertEquals("1.0.0", settings().getString("lastVer", "0.0.0"));
	}

	@Test
	public void aNewerAppOnTheStorePageAsksToUpdateOnceTheMenuShows() throws Exception {
		// The answer comes while the menu is paused: the dialog waits for onResume.
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume().pause();
		settle(NetManager.getSecondaryInstance());
		assertNull(dialog(APP_UPDATE));
		menu.resume();
		dialog(APP_UPDATE).findViewById(R.id.buttonConfirm).performClick();
		assertEquals("market://details?id=com.quadevio.tosdex", shadowOf(menu.get()).getNextStartedActivity().getDataString());
		assertTrue(menu.get().isFinishing());

		// The installed app is the listed version: no dialog; the setting off: no check.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.quadevio.tosdex").versionName = "1.0.1";
		Robolectric.buildActivity(MainActivity.class).setup();
		settle(NetManager.getSecondaryInstance());
		assertNull(dialog(APP_UPDATE));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.quadevio.tosdex").versionName = "1.0.0";
		settings().edit().putBoolean("checkNewAPP", false).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		settle(NetManager.getSecondaryInstance());
		assertNull(dialog(APP_UPDATE));
	}

	@Test
	public void imagesAreFetchedIntoTheCacheAfterAnUpdateAndOnTheDownloadIcon() throws Exception {
		settings().edit().putBoolean("checkNewAPP", false).putBoolean("autoDownload", true).commit();
		MainActivity activity = startMain();
		TextView count = activity.findViewById(R.id.textViewDownload);
		List<String> shown = new ArrayList<>();
		count.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int before, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int after) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// autoDownload: 21 card icons and images and the 10 dragons' stones or runes follow the update.
		answerOffer(R.id.buttonConfirm);
		waitFor(() -> shown.contains("下載完成"));
		assertEquals("0/52", shown.get(0));
		assertTrue(shown.contains("51/52"));
		ImageCache cache = new ImageCache(activity);
		assertTrue(cache.getFile(AppPaths.imageBaseUrl + "runeEquipment_wind01.png").length() > 0);

		// A card the image host lacks: the icon counts the two misses and keeps no file for them.
		Card card = Card.findCard("101");
		card.cardId = "999";
		AppPaths.getInstance().insertCard(card);
		shown.clear();
		activity.findViewById(R.id.imageViewDownload).performClick();
		waitFor(() -> shown.size() > 1 && count.getText().toString().startsWith("下載完成"));
		assertEquals("0/54", shown.get(0));
		assertEquals("下載完成(-2)", count.getText().toString());
		assertEquals(0, cache.getFile(AppPaths.imageBaseUrl + "tos_image_999.jpg").length());

		// The image loader shows a cached image at once.
		ImageView view = new ImageView(activity);
		new ImageLoader(activity, -1).displayImage(AppPaths.imageBaseUrl + "tos_image_503.jpg", view, 0, 0, ImageLoader.DEFAULT_OPTION);
		assertEquals(240, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void recentStagesComeFromTheStageHostWithTheirToasts() throws Exception {
		// As a tap on "近期關卡" in the stage tree starts it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoundDataListActivity.class).putExtra("title", "近期關卡").putExtra("canClose", true);
		RoundDataListActivity activity = Robolectric.buildActivity(RoundDataListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.listView1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
		assertEquals("闇夜降臨・地獄級", ((RoundData) list.getItemAtPosition(0)).name);

		View refresh = activity.findViewById(R.id.linearLayoutRefresh);
		refresh.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		StandIn.stop();
		refresh.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("更新失敗", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getCount());
	}

	@Test
	public void videoListsComeFromThePortalAndASharedBoardLinkResolves() throws Exception {
		VideosFragmentActivity videos = Robolectric.buildActivity(VideosFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideosFragmentActivity.class)).setup().get();
		waitFor(() -> videos.findViewById(R.id.progressBarLoading).getVisibility() == View.GONE);
		// Hot: most viewed first; the list: newest first.
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) videos.findViewById(R.id.mViewPager)).getAdapter();
		assertEquals(5, pages.getCount());
		assertEquals("v05", ((Video) pages.getItem(0).getArguments().getParcelable("mVideo")).id);
		ListView list = videos.findViewById(R.id.mListView);
		assertEquals(5, list.getCount());
		Video newest = (Video) list.getItemAtPosition(0);
		assertEquals("森羅之宴 週末關卡速刷", newest.title);
		assertEquals("4分10秒", newest.duration);

		// The board's share link is a short address that leads back to the same board.
		String link = share(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
		assertTrue(link, link.startsWith("https://tinyurl.com/"));
		HttpURLConnection open = (HttpURLConnection) new URL(link).openConnection();
		open.setInstanceFollowRedirects(false);
		assertEquals(301, open.getResponseCode());
		String replay = open.getHeaderField("Location");
		assertTrue(replay, replay.startsWith("tosdex://replay/"));
		assertEquals(link, share(new Intent(Intent.ACTION_VIEW, Uri.parse(replay))));
	}

	/** Starts the gem game with this intent, taps share and returns the short link of the text it sends. */
	static String share(Intent intent) throws InterruptedException {
		GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// BaseActivity's CrashHandler would end the JVM on a crash in another thread.
		Thread.setDefaultUncaughtExceptionHandler(null);
		game.findViewById(R.id.buttonShare).performClick();
		Intent[] chooser = { null };
		waitFor(() -> (chooser[0] = shadowOf(game).getNextStartedActivity()) != null);
		String text = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		return text.substring(text.indexOf('：') + 1, text.indexOf(" ("));
	}
}
