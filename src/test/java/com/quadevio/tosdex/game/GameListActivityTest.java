/*
 * Robolectric tests of the saved-board list screen. setUp writes three board codes to GameDatabase
 * and then builds the list with no extras, the way GameActivity's load button opens it. The tests
 * tap rows, buttons and keys, then check what is started, what the database and adapter hold, and
 * what the delete label shows. Delete takes two steps: the first press enters a selection mode
 * where taps mark rows instead of opening them, and a second press asks for confirmation before
 * the marked rows are removed.
 */
package com.quadevio.tosdex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.tosdex.R;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
	/**
	 * Three different codes. The reopen test compares codes[1] with the reopened game's
	 * encodeState, so that code must come back unchanged after a load.
	 */
	private final String[] codes = {
			GameActivityTest.dragBoard(),
			GameActivityTest.code(GameActivityTest.baseBoard(), "111111", "0001", "111111"),
			GameActivityTest.code(GameActivityTest.baseBoard(), "511111", "", "111111") };
	private GameListActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		GameDatabase database = new GameDatabase(context);
		// The rows are inserted in this order and the tests rely on it: row 1 is second, and
		// deleting rows 0 and 2 leaves only second.
		database.insertGame(codes[0], "first", "1024");
		database.insertGame(codes[1], "second", "2583");
		database.insertGame(codes[2], "third", "88");
		// GameActivity's load button opens the list with no extras.
		activity = Robolectric.buildActivity(GameListActivity.class, new Intent(context, GameListActivity.class)).setup().get();
		// Removes the default uncaught-exception handler that the activity's setup puts in place,
		// so a crash on another thread fails the test instead of ending the run.
		Thread.setDefaultUncaughtExceptionHandler(null);
		list = (ListView) activity.findViewById(R.id.listView1);
		// Runs whatever the activity posted to the main looper during setup, before any test reads
		// the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapRow(int index) {
		// Clicks with a row view freshly built by the adapter and passes the index as both
		// position and id, so the list needs no layout.
		list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
	}

	private String deleteText() {
		return ((TextView) activity.findViewById(R.id.textViewDelete)).getText().toString();
	}

	@Test
	public void listsSavedBoardsAndTapReopensOne() {
		assertEquals("我的轉珠檔案庫", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("second", ((Game) list.getAdapter().getItem(1)).name);

		tapRow(1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
		// Outside selection mode a tap opens the board and also finishes the list.
		assertTrue(activity.isFinishing());

		// The board opens as GameActivity reads the extra.
		GameActivity game = GameActivityTest.start(intent);
		assertEquals(codes[1], game.encodeState());
	}

	@Test
	public void deleteRemovesOnlyMarkedRowsAfterConfirm() {
		activity.findViewById(R.id.linearLayoutDelete).performClick();
		assertEquals("確定", deleteText());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutCancel).getVisibility());

		// Nothing marked: no dialog.
		activity.findViewById(R.id.linearLayoutDelete).performClick();
		assertNull(ShadowDialog.getLatestDialog());

		// Row 0 is tapped once and row 2 three times (marked, unmarked, marked), so rows 0 and 2
		// end up marked.
		tapRow(0);
		tapRow(2);
		tapRow(2);
		tapRow(2);
		// In selection mode taps only mark rows and start no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.linearLayoutDelete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("將刪除選擇的資料", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
		dialog.findViewById(R.id.buttonConfirm).performClick();

		// A new GameDatabase reads the stored rows, which shows the delete reached storage and not
		// only the adapter.
		List<Map<String, String>> rows = new GameDatabase(activity).queryGames();
		assertEquals(1, rows.size());
		assertEquals("second", rows.get(0).get("name"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("刪除", deleteText());
		assertFalse(activity.adapter.isSelectionMode());
	}

	@Test
	public void cancelAndBackLeaveSelectionMode() {
		activity.findViewById(R.id.linearLayoutDelete).performClick();
		activity.findViewById(R.id.linearLayoutCancel).performClick();
		assertFalse(activity.adapter.isSelectionMode());
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutCancel).getVisibility());

		activity.findViewById(R.id.linearLayoutDelete).performClick();
		// Back in selection mode is consumed (it returns true) and only leaves the mode. The next
		// back, outside the mode, finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.adapter.isSelectionMode());
		assertEquals("刪除", deleteText());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void doubleTapOnTitleScrollsToTheEnd() {
		View title = activity.findViewById(R.id.textViewTitle);
		title.performClick();
		title.performClick();
		// Two quick taps smooth-scroll to the last position, which is 2 for three rows.
		assertEquals(2, shadowOf(list).getSmoothScrolledPosition());
	}
}
