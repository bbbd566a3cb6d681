/*
 * Robolectric tests of StaminaActivity and AlarmService. Typed values are checked against the
 * "setting" preferences and against the activity's static results (now, millisToTarget,
 * millisToFull, staminaAtAlarm, currentStamina, staminaToTarget). The scheduled alarm is fired by
 * running AlarmService on its saved Intent. The screen refreshes once a second, so tick() waits
 * out one period before idling the looper. refreshStamina is also called on preferences alone,
 * with no screen running.
 */
package com.quadevio.tosdex.stamina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.robolectric.RuntimeEnvironment;

import com.quadevio.tosdex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stamina calculator: inputs, timings, pickers, settings panel and the alarm. */
@RunWith(RobolectricTestRunner.class)
public class StaminaActivityTest {

	/**
	 * Eight minutes, which is 480 000 ms. The tests count one stamina point per period, so 4600
	 * points take 4600 × 480 000 ms.
	 */
	static final long PERIOD = 8 * 60 * 1000;

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	static ShadowAlarmManager alarms() {
		// The shadow records alarms set on the application's AlarmManager, so tests can read or
		// count them.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	static String text(StaminaActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Lets the screen's one-second ticker run once. */
	static void tick() throws InterruptedException {
		// Sleeping 1.2 s, longer than one period, lets a tick come due before idle() runs what was
		// posted to the main looper.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen as the "more" menu does. */
	static ActivityController<StaminaActivity> start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaminaActivity.class);
		return Robolectric.buildActivity(StaminaActivity.class, intent).setup();
	}

	@Test
	public void typedStaminaGivesTimesAndTheFullAlarmShowsItsNotification() throws Exception {
		ActivityController<StaminaActivity> controller = start();
		StaminaActivity activity = controller.get();
		try {
			((EditText) activity.findViewById(R.id.editTextMaxStamina)).setText("100");
			((EditText) activity.findViewById(R.id.editTextTargetStamina)).setText("60");
			((EditText) activity.findViewById(R.id.editTextCurrentStamina)).setText("50");
			// Each field is saved as a string as soon as its text changes.
			assertEquals("50", prefs().getString("current", ""));
			assertEquals("100", prefs().getString("max", ""));
			assertEquals("60", prefs().getString("target", ""));
			// A number past an int is not taken.
			((EditText) activity.findViewById(R.id.editTextMaxStamina)).setText("99999999999");
			assertEquals("100", prefs().getString("max", ""));

			// From 50 up to the target 60 is 10 points. 10 × 8 min is 80 min, which shows as 1
			// hour 20 minutes.
			assertEquals("10", text(activity, R.id.textViewTip_1_1));
			assertTrue(text(activity, R.id.textViewTip_1_2).startsWith("1小時 20分"));
			SimpleDateFormat df = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
			// The target clock time is now + millisToTarget, formatted as MM/dd HH:mm.
			assertEquals(df.format(StaminaActivity.now + StaminaActivity.millisToTarget), text(activity, R.id.textViewTip_1_3));
			assertEquals("50", text(activity, R.id.textViewTip_2_1));
			// From 50 up to the maximum 100 is 50 points. 50 × 8 min is 400 min, which is 6 hours
			// 40 minutes.
			assertTrue(text(activity, R.id.textViewTip_2_2).startsWith("6小時 40分"));

			// The saved value changes behind the screen (as the root sync does); the ticker shows it.
			prefs().edit().putString("current", "70").commit();
			tick();
			assertEquals("70", ((EditText) activity.findViewById(R.id.editTextCurrentStamina)).getText().toString());
			// A current value of 70 is already past the target 60, so the points still needed are
			// 0 and the time reads as the present.
			assertEquals("0", text(activity, R.id.textViewTip_1_1));
			assertEquals("現在", text(activity, R.id.textViewTip_1_3));

			// Settings panel: open, turn on "notify when full", close.
			activity.findViewById(R.id.imageViewSetting).performClick();
			assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutSetting).getVisibility());
			assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayoutMask).getVisibility());
			activity.findViewById(R.id.toggleButtonNotifyFull).performClick();
			activity.findViewById(R.id.toggleButtonVibrate).performClick();
			// buttonOk closes the panel and saves both toggles. The tick lets the hiding take
			// effect.
			activity.findViewById(R.id.buttonOk).performClick();
			tick();
			assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutSetting).getVisibility());
			assertTrue(prefs().getBoolean("staminaNotifyFull", false));
			assertTrue(prefs().getBoolean("staminaVibrate", false));

			ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
			// The full alarm fires at now + millisToFull.
			assertEquals(StaminaActivity.now + StaminaActivity.millisToFull, alarm.getTriggerAtMs());
			Intent fired = shadowOf(alarm.operation).getSavedIntent();
			// The event id 100 set on the alarm's Intent is also the id the notification is posted
			// under.
			assertEquals(100, fired.getIntExtra("eventId", 0));

			AlarmService service = Robolectric.buildService(AlarmService.class, fired).create().get();
			// onHandleIntent is called directly, so the notification is posted before the next
			// line runs.
			service.onHandleIntent(fired);
			shadowOf(Looper.getMainLooper()).idle();
			NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification n = shadowOf(nm).getNotification(100);
			// The notification title includes the maximum stamina, 100.
			assertEquals("體力已滿(100)", n.extras.getString(Notification.EXTRA_TITLE));
			// Without auto mode the alarm is one-shot: its toggle goes off, and the screen shows it.
			assertFalse(prefs().getBoolean("staminaNotifyFull", true));
			assertFalse(((ToggleButton) activity.findViewById(R.id.toggleButtonNotifyFull)).isChecked());
		} finally {
			// pause, stop and destroy run even when an assertion fails.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void dayAndHourPickersSaveTheChoiceAndTurningAutoOffCancelsAlarm100() throws Exception {
		ActivityController<StaminaActivity> controller = start();
		StaminaActivity activity = controller.get();
		try {
			activity.findViewById(R.id.spinner1).performClick();
			AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
			// The day picker offers three choices. Item 1 is saved as spinner1 = 1, and its label
			// is shown on the picker.
			assertEquals(3, days.getListView().getCount());
			shadowOf(days).clickOnItem(1);
			assertEquals(1, prefs().getInt("spinner1", -1));
			assertEquals("明天", text(activity, R.id.spinner1));

			activity.findViewById(R.id.spinner2).performClick();
			AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
			// The hour picker offers 24 choices. Item 23 is saved as spinner2 = 23.
			assertEquals(24, hours.getListView().getCount());
			shadowOf(hours).clickOnItem(23);
			assertEquals(23, prefs().getInt("spinner2", -1));
			assertEquals("23時", text(activity, R.id.spinner2));
			// The stamina needed at the chosen hour is shown as staminaAtAlarm.
			assertEquals(Integer.toString(StaminaActivity.staminaAtAlarm), text(activity, R.id.textViewTip_3));

			// An alarm is set under 100; auto (refused without root) cancels that same id.
			((EditText) activity.findViewById(R.id.editTextCurrentStamina)).setText("10");
			activity.findViewById(R.id.toggleButtonNotifyFull).performClick();
			tick();
			// Turning on the full alarm with current at 10 schedules exactly one alarm.
			assertEquals(1, alarms().getScheduledAlarms().size());
			activity.findViewById(R.id.toggleButtonAuto).performClick();
			assertFalse(((ToggleButton) activity.findViewById(R.id.toggleButtonAuto)).isChecked());
			// The auto toggle stays off, and the alarm with the same id is cancelled, leaving
			// none.
			assertTrue(alarms().getScheduledAlarms().isEmpty());
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void rechargeCountsPast24DaysAndTheAlarmHourCrossesMidnight() {
		// 25 days of recharge: more than an int of milliseconds holds.
		long start = System.currentTimeMillis() - 25L * 24 * 60 * 60 * 1000 - 3 * 60 * 1000;
		prefs().edit().putString("current", "0").putString("max", "5000").putString("target", "4600")
				.putLong("startTime", start)
				.putInt("spinner1", 1).putInt("spinner2", 0).commit();
		// refreshStamina reads everything from the preferences and returns true when they parse.
		assertTrue(StaminaActivity.refreshStamina());
		assertEquals(4500, StaminaActivity.currentStamina);
		// The target 4600 minus the current 4500 leaves 100.
		assertEquals(100, StaminaActivity.staminaToTarget);
		// The target is reached 4600 periods (plus 2 s) after the start, whenever it is asked.
		assertEquals(start + 4600 * PERIOD + 2000, StaminaActivity.now + StaminaActivity.millisToTarget);

		// Tomorrow 0時 is past midnight: the points gained until then are taken off the target.
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(StaminaActivity.now);
		midnight.add(Calendar.DATE, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		// gained counts the whole periods between now and the next midnight. For example, 6 hours
		// gives 45 periods and a result of 4555.
		int gained = (int) ((midnight.getTimeInMillis() - StaminaActivity.now) / PERIOD);
		// A tolerance of 1 covers a period boundary falling between the activity's calculation and
		// this one.
		assertEquals(4600 - gained, StaminaActivity.staminaAtAlarm, 1);

		// Today 0時 has passed: the stamina needed is the target itself.
		prefs().edit().putInt("spinner1", 0).commit();
		assertTrue(StaminaActivity.refreshStamina());
		// With spinner1 = 0 the chosen hour, 0 today, has already passed, so the full target of
		// 4600 is needed.
		assertEquals(4600, StaminaActivity.staminaAtAlarm);

		// Current already above max stays as it is; a bad number refreshes nothing.
		prefs().edit().putString("current", "6000").commit();
		assertTrue(StaminaActivity.refreshStamina());
		// A current value of 6000 above the maximum 5000 is neither capped nor lowered.
		assertEquals(6000, StaminaActivity.currentStamina);
		prefs().edit().putString("max", "").commit();
		// An empty maximum cannot be parsed, so refreshStamina returns false.
		assertFalse(StaminaActivity.refreshStamina());
	}
}
