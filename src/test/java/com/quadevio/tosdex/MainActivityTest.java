/*
 * Drives the app's launcher path screen by screen in Robolectric: the opening delay, the storage
 * request and first data copy, a forced failed update followed by a rebuild, denial and back, each
 * menu button and "more" item, the settings toggles and the crash report. waitFor and
 * waitForProgress let background tasks finish by idling the main looper between short sleeps. next
 * takes one started intent per call.
 */
package com.quadevio.tosdex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ToggleButton;

import com.quadevio.libs.log.BugReportActivity;
import com.quadevio.tosdex.createcard.MyCardListActivity;
import com.quadevio.tosdex.dragonlist.DragonListActivity;
import com.quadevio.tosdex.drawcard.DrawCardActivity;
import com.quadevio.tosdex.game.GameActivity;
import com.quadevio.tosdex.iconlist.IconListActivity;
import com.quadevio.tosdex.net.WebHostsTest;
import com.quadevio.tosdex.rounddata.RoundDataListActivity;
import com.quadevio.tosdex.setting.SettingActivity;
import com.quadevio.tosdex.stamina.StaminaActivity;
import com.quadevio.tosdex.subtitle.SubTitleListActivity;
import com.quadevio.tosdex.team.TeamActivity;
import com.quadevio.tosdex.video.VideosFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start, the main menu, its "more" list and the settings, as the launcher starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Runs the main looper until the condition holds, while background tasks work. */
	static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// It gives up after 300 rounds of about 50 ms, roughly 15 seconds, without failing, so the
		// caller's asserts report what did not happen. Each round runs queued main-thread work,
		// such as a task's result callback, then sleeps so background threads can progress.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle runs anything posted just as the condition turned true or the rounds ran
		// out.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the progress dialog with this message has shown and closed. */
	static void waitForProgress(String message) throws InterruptedException {
		// The wait continues while the latest dialog is not a progress dialog, is still showing or
		// carries another message, for example "重建資料中" when "更新資料中" is awaited.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing()
				&& message.equals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
	}

	private static Intent next(Activity activity) {
		// Takes the next queued launch, so each call sees one intent and returns null once none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void openingShowsForASecondThenTheMainMenu() {
		OpeningActivity opening = Robolectric.buildActivity(OpeningActivity.class).setup().get();
		// Nothing has started yet. The opening screen launches MainActivity only after idleFor
		// moves the looper clock one second.
		assertEquals(null, next(opening));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent intent = next(opening);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(opening.isFinishing());
	}

	@Test
	public void firstStartAsksForStorageThenCopiesTheBundledData() throws Exception {
		WebHostsTest.forgetDatabase();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		// Index 1 of the request must be the storage write permission.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		// Request code 100 and two granted results are handed back as the system would after the
		// user allows.
		activity.onRequestPermissionsResult(100, asked, new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		// No data host answers: the bundled data file is copied in, with no failure and no rebuild.
		waitForProgress("更新資料中");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(WebHostsTest.dialog("更新失敗"));
		assertEquals(20, Card.getAllCards().size());
		assertEquals(10, Dragon.getAll().size());
		// lastVer moves from its "0.0.0" default to "1.0.0" once the copy has finished.
		assertEquals("1.0.0", activity.settings.getString("lastVer", "0.0.0"));
	}

	@Test
	public void aFailedCopyRebuildsTheTables() throws Exception {
		WebHostsTest.forgetDatabase();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A forced update with no downloaded file: the copy fails and the rebuild fills every table from the native data.
		new UpdateDataTask(activity, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// The wait ends only when the rebuild's progress dialog has closed, so the tables are full
		// when they are counted.
		waitForProgress("重建資料中");
		// The toast still reports the failed update even though the rebuild filled the tables
		// afterwards.
		assertEquals("更新失敗", ShadowToast.getTextOfLatestToast());
		assertEquals(20, Card.getAllCards().size());
		assertEquals(10, Dragon.getAll().size());
	}

	@Test
	public void deniedStorageClosesTheMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With both results denied, the menu must finish itself.
		activity.onRequestPermissionsResult(100, new String[2], new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		// Each click is followed by next(), so the queue holds one intent at a time and each
		// assert checks that click's launch.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.buttonRoundData).performClick();
		Intent intent = next(activity);
		assertEquals(RoundDataListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("關卡資料", intent.getStringExtra("title"));
		activity.findViewById(R.id.buttonGame).performClick();
		assertEquals(GameActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.buttonTeam).performClick();
		assertEquals(TeamActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.buttonIconList).performClick();
		intent = next(activity);
		assertEquals(IconListActivity.class.getName(), intent.getComponent().getClassName());
		// A default of -1 makes a missing mode extra fail the assert.
		assertEquals(0, intent.getIntExtra("mode", -1));
		activity.findViewById(R.id.buttonNews).performClick();
		intent = next(activity);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.facebook.com/examplepage", intent.getDataString());
		activity.findViewById(R.id.buttonDragonList).performClick();
		assertEquals(DragonListActivity.class.getName(), next(activity).getComponent().getClassName());
		activity.findViewById(R.id.imageViewDonate).performClick();
		assertEquals("market://details?id=com.quadevio.tosdex", next(activity).getDataString());
	}

	@Test
	public void moreListOpensEachScreenAndTheSealList() {
		// The tables are filled first, so the draw-type list behind item 5 has entries to pick.
		BundledDataTest.rebuild(Robolectric.buildActivity(MainActivity.class).create().get());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Positions follow the dialog's item order. The null at 5 marks the item that opens a
		// second list instead of a screen.
		Class<?>[] screens = { StaminaActivity.class, VideosFragmentActivity.class, SubTitleListActivity.class,
				MyCardListActivity.class, DrawCardActivity.class, null, SettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			activity.findViewById(R.id.buttonMore).performClick();
			// The dialog is reopened each round and the latest one is clicked, so each item is
			// picked from a fresh list.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			if (screens[i] != null)
				assertEquals(screens[i].getName(), next(activity).getComponent().getClassName());
		}
		// Item 5 opened the list of draw types; a tap opens the catalogue in mode 5.
		activity.findViewById(R.id.buttonMore).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		// Item 1 of the draw-type list is passed on as drawType 1 together with its title.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent intent = next(activity);
		assertEquals(IconListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(5, intent.getIntExtra("mode", -1));
		assertEquals(1, intent.getIntExtra("drawType", -1));
		assertEquals("友情封印(下)", intent.getStringExtra("drawTitle"));
	}

	@Test
	public void settingsPersistAndAreRestored() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ToggleButton checkNewApp = setting.findViewById(R.id.toggleButtonCheckNewAPP);
		ToggleButton autoDownload = setting.findViewById(R.id.toggleButtonAutoDownload);
		// These are the states the screen shows before any click.
		assertTrue(checkNewApp.isChecked());
		assertFalse(autoDownload.isChecked());
		checkNewApp.performClick();
		autoDownload.performClick();
		// The "setting" store is read directly to show each click was saved at once, not only
		// shown.
		SharedPreferences prefs = setting.getSharedPreferences("setting", Activity.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("checkNewAPP", true));
		assertTrue(prefs.getBoolean("autoDownload", false));
		// A new SettingActivity must show the saved states, not the defaults.
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.toggleButtonCheckNewAPP)).isChecked());
		assertTrue(((ToggleButton) again.findViewById(R.id.toggleButtonAutoDownload)).isChecked());
	}

	@Test
	public void backFinishesTheMenu() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void crashReportSendsItsTextAndRestarts() {
		// A made-up stack trace goes in as the "stacktrace" extra, and the send intent must carry
		// its text.
		Intent crash = new Intent(RuntimeEnvironment.getApplication(), BugReportActivity.class).putExtra("stacktrace", "java.lang.IllegalStateException: x");
		BugReportActivity report = Robolectric.buildActivity(BugReportActivity.class, crash).setup().get();
		report.findViewById(R.id.send_report).performClick();
		Intent chooser = next(report);
		// The send button starts a chooser, and the ACTION_SEND intent is wrapped in the chooser's
		// EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException"));
		report.findViewById(R.id.restart_app).performClick();
		// Restart opens MainActivity, and the report screen finishes.
		assertEquals(MainActivity.class.getName(), next(report).getComponent().getClassName());
		assertTrue(report.isFinishing());
	}
}
