/*
 * Robolectric tests of SubTitleListActivity's title list. Each test starts from a subtitle table
 * refilled from MainActivity.subTitleFromJNI() and from cleared "setting" preferences. It then
 * drives the screen with clicks, query text, back key events and item taps, and checks the
 * SubTitle numbers in the adapter, the labels, the stored preferences and the panel visibility.
 * Search results arrive through activity.filterThread, so the query helpers wait on that thread
 * and then drain the main looper before reading the list. The assertions expect the sample rows to
 * give titles numbered 1 to 8.
 */
package com.quadevio.tosdex.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.SubTitle;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The titles list on the sample titles of my-jni, started as the main menu's "more" item 2 starts
 * it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class SubTitleListActivityTest {

	private SubTitleListActivity activity;
	private SharedPreferences settings;

	@Before
	public void setUp() {
		// Clearing first leaves the table holding only the rows inserted below, whatever an
		// earlier test left there.
		AppPaths.getInstance().clearSubTitle();
		// Rows are split on "@@@" and fields on "###"; a row with fewer than five fields would
		// throw ArrayIndexOutOfBoundsException at data[4].
		for (String row : MainActivity.subTitleFromJNI().split("@@@")) {
			String[] data = row.split("###");
			AppPaths.getInstance().insertSubTitle(data[0], data[1], data[2], data[3], data[4]);
		}
		Context context = RuntimeEnvironment.getApplication();
		settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// commit writes synchronously, so the activity built next reads no filter or sort choice
		// stored by an earlier test.
		settings.edit().clear().commit();
		// setup() runs the activity through create, start, resume and visible, so the list is
		// filled before any test reads it.
		activity = Robolectric.buildActivity(SubTitleListActivity.class, new Intent(context, SubTitleListActivity.class)).setup().get();
	}

	/** The numbers of the titles the list shows, in order. */
	private List<Integer> shown() {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		List<Integer> numbers = new ArrayList<Integer>();
		// Reads whatever order the adapter currently holds, so every filter and sort assertion
		// below goes through this helper.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			numbers.add(((SubTitle) list.getAdapter().getItem(i)).number);
		return numbers;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void type(String query) throws InterruptedException {
		((TextView) activity.findViewById(R.id.textViewQuery)).setText(query);
		// join is called after setText, so it waits on the thread the field holds by then, for at
		// most 5 seconds; idle then runs the main-thread work that updates the list.
		activity.filterThread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsEveryTitleByNumberAndATapShowsItsText() {
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), shown());
		assertEquals("稱號", ((TextView) activity.findViewById(R.id.textViewTitle)).getText().toString());
		assertEquals("編號", ((TextView) activity.findViewById(R.id.textViewSort)).getText().toString());

		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Position 2 is title number 3 in the default order checked above, and the tap opens a
		// dialog with its name and a list of its text rows.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("收藏家", ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
		ListView text = (ListView) dialog.findViewById(R.id.listView1);
		View row = text.getAdapter().getView(0, null, text);
		assertEquals("收集 10 張不同的卡片", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void searchMatchesPartOfTheTitleAndClearBringsAllBack() throws InterruptedException {
		View clear = activity.findViewById(R.id.imageViewCleanQuery);
		type("收藏");
		// Only titles 3 and 4 contain the query, and a non-empty query makes the clear icon
		// visible.
		assertEquals(Arrays.asList(3, 4), shown());
		assertEquals(View.VISIBLE, clear.getVisibility());
		type("zzz");
		assertEquals(0, shown().size());

		// Clearing goes through the same filter thread, so the same join and idle are needed
		// before the list is read.
		clear.performClick();
		activity.filterThread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(8, shown().size());
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	@Test
	public void starFiltersPickOneTypeAndTheLastOneOffTurnsAllBackOn() {
		// Picking one type from the default state keeps only that type, and the stored preferences
		// change to match: star1 must be stored false, because its default here is true.
		click(R.id.imageViewSortType4);
		assertEquals(Arrays.asList(6, 8), shown());
		assertFalse(settings.getBoolean("FITERTYPE_TYPE_STAR1", true));
		assertTrue(settings.getBoolean("FITERTYPE_TYPE_STAR4", false));

		// A second type widens the list to the union: type 2 adds titles 2 and 5 to 6 and 8.
		click(R.id.imageViewSortType2);
		assertEquals(Arrays.asList(2, 5, 6, 8), shown());

		// Turning off type 2 and then type 4 would leave no type selected, so all eight come back
		// and star1 is stored true again, which the default of false here proves.
		click(R.id.imageViewSortType2);
		click(R.id.imageViewSortType4);
		assertEquals(8, shown().size());
		assertTrue(settings.getBoolean("FITERTYPE_TYPE_STAR1", false));
	}

	@Test
	public void sortModesOrderByStarsOrKeepOneCategory() {
		// Opening the sort panel also shows the mask behind it.
		click(R.id.linearLayoutSort);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayoutMask).getVisibility());

		click(R.id.buttonSortHard);
		// The difficulty sort puts the type-4 titles 6 and 8 first and the type-2 titles 2 and 5
		// after 4; choosing a mode also hides the mask.
		assertEquals(Arrays.asList(6, 8, 4, 2, 5, 1, 3, 7), shown());
		assertEquals("難度", ((TextView) activity.findViewById(R.id.textViewSort)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.frameLayoutMask).getVisibility());

		// The category modes act as filters: collection keeps 3 and 4, other keeps 7 and 8, and
		// the other mode is stored as SortTypeSubTitle 5.
		click(R.id.buttonSortCollection);
		assertEquals(Arrays.asList(3, 4), shown());
		click(R.id.buttonSortOther);
		assertEquals(Arrays.asList(7, 8), shown());
		assertEquals(5, settings.getInt("SortTypeSubTitle", 0));
		click(R.id.buttonSortNumber);
		assertEquals(8, shown().size());
	}

	@Test
	public void backClosesTheOpenPanelBeforeLeaving() {
		click(R.id.linearLayoutSort);
		// The first back only hides the open sort panel; the second one finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutSortRight).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aTitleTapArmsTheJumpFor350Milliseconds() throws InterruptedException {
		// A single tap leaves canToggle false; a second tap right after it sets it true.
		click(R.id.textViewTitle);
		assertFalse(activity.canToggle);
		click(R.id.textViewTitle);
		assertTrue(activity.canToggle);

		click(R.id.textViewTitle);
		// A real 600 ms wait, longer than the 350 ms the test name gives, passes before canToggle
		// is read again.
		Thread.sleep(600);
		assertTrue(activity.canToggle);
	}
}
