/*
 * Tests MyCardListActivity against rows inserted directly through MyCardDao. It covers how cards
 * are laid out in rows of five behind an add tile, which activity each tap or long tap starts and
 * with which extras, and how select mode marks, confirms and deletes cards together with their
 * image files. The static helpers insert, settle and tile are shared with the editor and viewer
 * tests, which reach those screens through this list. Every tap is followed by settle so work
 * posted to the main looper has run before the asserts.
 */
package com.quadevio.tosdex.createcard;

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
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The user's card list (More, item 3): the grid, the taps that open the editor and the viewer, and
 * select mode with its delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardListActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Inserts a row through the DAO's insert, the way CreateCardActivity.saveCard does. */
	static long insert(Context context, String name, String imageName) {
		// Every field except the name and image name is fixed, so inserted rows differ only in
		// those two; the arguments are positional and follow insertCard's parameter order.
		return new MyCardDao(context).insertCard("1", name, "5", "3", imageName, "0.0", "0.0", "1.0", "0.0", "0.0", "1.0",
				"10", "50", "1000", "500", "200", "龍類", "leader effect", "leader", "active effect", "active", "8", "3", "42",
				"", "", "", "", "0", "", "", "0", "0");
	}

	static void settle() {
		// Runs the tasks queued on the main looper so far, so posted updates take effect before
		// the next assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MyCardListActivity open() {
		// MenuItemClickListener, item 3, starts the list with a plain Intent.
		MyCardListActivity activity = Robolectric.buildActivity(MyCardListActivity.class,
				new Intent(context, MyCardListActivity.class)).setup().get();
		settle();
		return activity;
	}

	static View tile(MyCardListActivity activity, int row, int column) {
		// Rows are adapter positions; subtracting the first visible position turns one into an
		// index among the ListView's current children, which lets a scrolled list be tapped. The
		// row view's tag must be the adapter's ViewHolder, whose cardImages holds one view per
		// column.
		View rowView = activity.listView.getChildAt(row - activity.listView.getFirstVisiblePosition());
		return ((MyCardListAdapter.ViewHolder) rowView.getTag()).cardImages[column];
	}

	private static void tap(MyCardListActivity activity, int row, int column) {
		tile(activity, row, column).performClick();
		settle();
	}

	private static void pressDelete(MyCardListActivity activity) {
		activity.deleteLayout.performClick();
		settle();
	}

	private static List<String> storedNames(Context context) {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> row : new MyCardDao(context).queryAllCards()) {
			names.add(row.get("name"));
		}
		return names;
	}

	@Test
	public void listShowsTheAddTileThenTheCardsFiveARow() {
		// Six cards plus the add tile make seven cells, so two rows: row 0 holds the add tile
		// (empty cardId) and card1 to card4, row 1 holds card5 and card6 in columns 0 and 1, and
		// column 2 of row 1 is hidden.
		for (int i = 1; i <= 6; i++) {
			insert(context, "card" + i, "");
		}
		MyCardListActivity activity = open();

		assertEquals(6, activity.cards.size());
		assertEquals(2, activity.cardRows.size());
		assertEquals("", ((MyCard) activity.cardRows.get(0).get("card0")).cardId);
		assertEquals("card4", ((MyCard) activity.cardRows.get(0).get("card4")).card.typeCode);
		assertEquals("card6", ((MyCard) activity.cardRows.get(1).get("card1")).card.typeCode);
		assertEquals(View.VISIBLE, tile(activity, 1, 1).getVisibility());
		assertEquals(View.GONE, tile(activity, 1, 2).getVisibility());
	}

	@Test
	public void tapsOpenTheEditorAndLongTapOpensTheViewerAtThatCard() {
		insert(context, "first", "");
		insert(context, "second", "");
		MyCardListActivity activity = open();

		// The add tile passes a MyCard with an empty cardId under mMyCard; column 2 is the second
		// card because the add tile takes column 0.
		tap(activity, 0, 0);
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateCardActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("", ((MyCard) add.getParcelableExtra("mMyCard")).cardId);

		tap(activity, 0, 2);
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals("second", ((MyCard) edit.getParcelableExtra("mMyCard")).card.typeCode);

		// A long tap on the add tile is consumed but starts nothing; on a card it opens the viewer
		// with both cards as filterList and position 1, one less than the column, since that list
		// has no add tile.
		assertTrue(tile(activity, 0, 0).performLongClick());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(tile(activity, 0, 2).performLongClick());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowMyCardsFragmentActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(2, view.getParcelableArrayListExtra("filterList").size());
		assertEquals(1, view.getIntExtra("position", -1));
	}

	@Test
	public void selectModeDeletesOnlyTheMarkedCardsAndTheirImages() throws Exception {
		// Files 1 and 2 are the images of cards a and b, and c has an empty image name.
		new File(AppPaths.getMyCardPath(context)).mkdirs();
		File kept = new File(AppPaths.getMyCardPath(context) + "2");
		File gone = new File(AppPaths.getMyCardPath(context) + "1");
		new FileOutputStream(kept).close();
		new FileOutputStream(gone).close();
		insert(context, "a", "1");
		insert(context, "b", "2");
		insert(context, "c", "");
		MyCardListActivity activity = open();

		// The first delete press only enters select mode, changing the label to 確定 and showing
		// cancel.
		pressDelete(activity);
		assertEquals("確定", activity.deleteText.getText().toString());
		assertEquals(View.VISIBLE, activity.cancelLayout.getVisibility());
		// no add tile in select mode: the first cell is card a
		assertEquals("a", ((MyCard) activity.cardRows.get(0).get("card0")).card.typeCode);
		// Marks a, marks and unmarks b, then marks c; the check flags are the strings "1" and "0"
		// per column, so a second tap toggles back.
		tap(activity, 0, 0);
		tap(activity, 0, 1);
		tap(activity, 0, 1);
		tap(activity, 0, 2);
		assertEquals("1", activity.cardRows.get(0).get("check0"));
		assertEquals("0", activity.cardRows.get(0).get("check1"));

		// Cancelling the confirm dialog dismisses it and deletes nothing.
		pressDelete(activity);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("將刪除選擇的卡片", ((TextView) confirm.findViewById(R.id.textView)).getText().toString());
		confirm.findViewById(R.id.buttonCancel).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(3, storedNames(context).size());

		// Confirming removes a and c and a's file 1, keeps b and file 2, leaves select mode and
		// reloads the list to one card.
		pressDelete(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
		settle();
		assertEquals(Arrays.asList("b"), storedNames(context));
		assertFalse(gone.exists());
		assertTrue(kept.exists());
		assertFalse(activity.adapter.isSelectMode());
		assertEquals("刪除", activity.deleteText.getText().toString());
		assertEquals(1, activity.cards.size());
	}

	@Test
	public void cancelAndBackLeaveSelectModeAndNothingMarkedAsksNothing() {
		insert(context, "a", "");
		MyCardListActivity activity = open();

		// Pressing delete again with nothing marked opens no confirm dialog.
		pressDelete(activity);
		Dialog before = ShadowDialog.getLatestDialog();
		pressDelete(activity);
		assertEquals(before, ShadowDialog.getLatestDialog());
		// Cancel leaves select mode and brings the add tile back to cell 0.
		activity.cancelLayout.performClick();
		assertFalse(activity.adapter.isSelectMode());
		assertEquals(View.GONE, activity.cancelLayout.getVisibility());
		assertEquals("", ((MyCard) activity.cardRows.get(0).get("card0")).cardId);

		pressDelete(activity);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// In select mode Back is consumed and only leaves the mode; the next Back finishes the
		// activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.adapter.isSelectMode());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void markingInAScrolledListMarksTheTappedCard() {
		// In select mode the 60 cards fill 12 rows of five, enough for setSelection(8) to scroll;
		// tapping row 9, column 1 must mark that adapter row rather than the child at that screen
		// index, and row 0 stays unmarked.
		for (int i = 0; i < 60; i++) {
			insert(context, "card" + i, "");
		}
		MyCardListActivity activity = open();
		pressDelete(activity);
		activity.listView.setSelection(8);
		settle();
		assertTrue(activity.listView.getFirstVisiblePosition() > 0);

		tap(activity, 9, 1);
		assertEquals("1", activity.cardRows.get(9).get("check1"));
		assertEquals("0", activity.cardRows.get(0).get("check1"));
	}
}
