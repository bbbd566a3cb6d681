/*
 * Exercises the dragon catalogue screen under Robolectric against the sample rows from
 * MainActivity.dragonFromJNI, which are reloaded into the Dragon table before every test so each
 * test starts from the same ten codes. Tests drive the real views by clicking ids, setting the
 * query text or sending Back, then read results from activity.filteredDragons, from the
 * ViewHolders of the ListView adapter's rows, and from the saved settings. Text search runs on a
 * separate QueryThread, so a search assertion must first join that thread and drain the main
 * looper. Clicks and key events are checked straight after they are sent. Preference keys are read
 * with the same "FITERTYPE_" spelling the activity writes.
 */
package com.quadevio.tosdex.dragonlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showdragons.ShowDragonsFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The dragon catalogue on the sample dragons of my-jni, started as the main menu's dragon-list
 * button starts it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class DragonListActivityTest {

	/**
	 * The screen under test, rebuilt by setUp for each test; one test replaces it partway through
	 * to check which choices persist.
	 */
	private DragonListActivity activity;

	/** Fills table Dragon as MainActivity.loadDragons does. */
	static void loadSampleDragons() {
		// Clearing first keeps rows from earlier tests out, so the table holds only the sample
		// rows and the full list is always ten codes.
		AppPaths.getInstance().clearDragon();
		// Rows are separated by "@@@" and fields within a row by "###"; each row's field array
		// becomes one Dragon, built with false as its second argument.
		for (String row : MainActivity.dragonFromJNI().split("@@@")) {
			AppPaths.getInstance().insertDragon(new Dragon(row.split("###"), false));
		}
	}

	@Before
	public void setUp() {
		loadSampleDragons();
		// The explicit Intent carries no extras, as the main menu's start does; setup() runs the
		// lifecycle through resume, so views, adapter and filtered list exist before any
		// assertion.
		activity = Robolectric.buildActivity(DragonListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DragonListActivity.class)).setup().get();
	}

	/**
	 * Keeps the order of filteredDragons, so comparing this list checks both which dragons pass
	 * the filters and how they are sorted.
	 */
	private List<String> codes() {
		List<String> codes = new ArrayList<String>();
		for (Dragon dragon : activity.filteredDragons) {
			codes.add(dragon.code);
		}
		return codes;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/** Waits for the QueryThread of the last text change and runs its UI update. */
	private void awaitQuery() throws InterruptedException {
		// The join waits at most five seconds for the latest background filter. Idling the main
		// looper then runs what that thread posted; without it, filteredDragons would still hold
		// the previous result.
		activity.queryThread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTheDragonsFiveARowWithTheirNumbers() {
		assertEquals(Arrays.asList("1", "2", "3", "15", "27", "3001", "3002", "3015", "7001", "7002"), codes());
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Ten dragons at five per row give two adapter rows, so row 1 holds codes 3001 to 7002 and
		// its slot 0 is 3001.
		assertEquals(2, list.getAdapter().getCount());

		View row = list.getAdapter().getView(1, null, list);
		DragonListAdapter.ViewHolder holder = (DragonListAdapter.ViewHolder) row.getTag();
		// Four-digit codes follow "No." directly, while code 1 below gets a space, so both label
		// forms are pinned.
		assertEquals("No.3001", holder.idLabels[0].getText().toString());
		// a rune (code >= 3000) shows its mode icon and no level icon
		assertNotNull(holder.modeIcons[0].getDrawable());
		assertNull(holder.levelIcons[0].getDrawable());

		// Row 0 holds codes 1, 2, 3, 15 and 27, so slot 0 is dragon 1 and slot 1 is dragon 2.
		holder = (DragonListAdapter.ViewHolder) list.getAdapter().getView(0, null, list).getTag();
		assertEquals("No. 1", holder.idLabels[0].getText().toString());
		// dragon 2 (race 4) shows race and level icons, a stone has no mode icon
		assertNotNull(holder.raceIcons[1].getDrawable());
		assertNotNull(holder.levelIcons[1].getDrawable());
		assertNull(holder.modeIcons[1].getDrawable());
	}

	@Test
	public void searchFiltersInTheBackgroundAndTheClearIconEmptiesIt() throws Exception {
		View clear = activity.findViewById(R.id.imageViewCleanQuery);
		// Every setText starts a new filter thread, so awaitQuery must follow each change before
		// reading codes().
		activity.queryEditText.setText("符文");
		awaitQuery();
		assertEquals(Arrays.asList("3001", "3002", "3015"), codes());
		// The clear icon shows while the query has text and turns INVISIBLE, not GONE, once the
		// query is emptied.
		assertEquals(View.VISIBLE, clear.getVisibility());

		// code and effect texts match too
		activity.queryEditText.setText("700");
		awaitQuery();
		assertEquals(Arrays.asList("7001", "7002"), codes());
		// A query with a space in it still matches, and here it narrows the list to the single
		// dragon 3015.
		activity.queryEditText.setText("追打 2");
		awaitQuery();
		assertEquals(Arrays.asList("3015"), codes());

		// Emptying the query through the icon also starts a filter thread, so it is awaited before
		// all ten dragons are checked.
		clear.performClick();
		awaitQuery();
		assertEquals(10, codes().size());
		assertEquals(View.INVISIBLE, clear.getVisibility());
	}

	@Test
	public void sortPanelOpensAndClosesByOkAndBack() {
		View mask = activity.findViewById(R.id.frameLayoutMask);
		// Opening sort shows the mask and both panels; OK hides the mask and the right panel.
		click(R.id.linearLayoutSort);
		assertEquals(View.VISIBLE, mask.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayoutSortLeft).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutSortRight).getVisibility());
		click(R.id.buttonFilterOk);
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutSortRight).getVisibility());

		click(R.id.linearLayoutSort);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With the panel open, Back returns true and only closes the panel; the second Back, with
		// the panel already closed, finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.frameLayoutSortLeft).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void attributeFilterFirstTapKeepsOnlyItAndTheLastOffTurnsAllOn() {
		// attribute 1 (water) is icon 0; attribute 0 always passes
		click(R.id.imageViewSortType0);
		// The first tap drops every dragon of another attribute (2, 3, 15, 27, 3002) instead of
		// toggling icon 0 off.
		assertEquals(Arrays.asList("1", "3001", "3015", "7001", "7002"), codes());
		// The settings reflect that first tap: key 0 is on and key 1 is already off.
		assertTrue(activity.settings.getBoolean("FITERTYPE_TYPE_DRAGON0", false));
		assertFalse(activity.settings.getBoolean("FITERTYPE_TYPE_DRAGON1", true));

		click(R.id.imageViewSortType1);
		// A second attribute adds its dragons (2 and 3002) back beside the first rather than
		// replacing it.
		assertEquals(Arrays.asList("1", "2", "3001", "3002", "3015", "7001", "7002"), codes());
		// Turning icon 1 and then icon 0 off leaves none selected, which is the case that restores
		// every attribute.
		click(R.id.imageViewSortType1);
		click(R.id.imageViewSortType0);
		// turning off the last one on turns every attribute on again
		assertEquals(10, codes().size());
		for (int i = 0; i < 5; i++) {
			assertTrue(activity.settings.getBoolean("FITERTYPE_TYPE_DRAGON" + i, false));
		}
	}

	@Test
	public void raceAndSkillFiltersAndResetTurnAllOn() {
		// race icon 4 is 龍 (race 4); race 0 always passes
		click(R.id.imageViewSortRace4);
		// Race 4 keeps 1, 2, 3001 and 3002 and drops the other six.
		assertEquals(Arrays.asList("1", "2", "3001", "3002"), codes());

		// skill icon 21 matches "延長移動" in the action notes, and tells its label
		click(R.id.imageViewSortIcon21);
		// Race and skill filters must both pass: race 4 with skill 21 leaves nothing, and
		// deselecting race 4 next leaves 15 and 27.
		assertEquals(new ArrayList<String>(), codes());
		assertEquals("延長轉珠時間(武裝被動)", ShadowToast.getTextOfLatestToast());
		click(R.id.imageViewSortRace4);
		assertEquals(Arrays.asList("15", "27"), codes());

		// The None button turns every icon filter back on, and all 22 skill keys are written true.
		click(R.id.buttonFilterNone);
		assertEquals(10, codes().size());
		for (int i = 0; i < 22; i++) {
			assertTrue(activity.settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, false));
		}
		// the saved choices come back on the next visit
		click(R.id.imageViewSortRace4);
		// A fresh activity built with no intent reads the race choice saved by the tap just
		// before, so it shows the same race-4 list.
		activity = Robolectric.buildActivity(DragonListActivity.class).setup().get();
		assertEquals(Arrays.asList("1", "2", "3001", "3002"), codes());
	}

	@Test
	public void eachSortOrdersTheDragonsAndNamesItself() {
		// Each row holds the expected sortTextView label followed by the ten codes in the expected
		// order after that button.
		String[][] sorts = {
				{ "屬性", "3001", "3015", "7002", "1", "7001", "2", "3002", "3", "15", "27" },
				{ "種族", "1", "3001", "3002", "7001", "3015", "3", "2", "15", "27", "7002" },
				{ "稀有度", "27", "15", "2", "3015", "1", "3001", "7001", "3", "3002", "7002" },
				{ "CHARGE", "1", "3002", "2", "3001", "7002", "3", "15", "3015", "7001", "27" },
				{ "模式", "1", "2", "3", "15", "27", "3001", "3002", "3015", "7001", "7002" },
				{ "編號", "1", "2", "3", "15", "27", "3001", "3002", "3015", "7001", "7002" } };
		int[] buttons = { R.id.buttonSortType, R.id.buttonSortRace, R.id.buttonSortStar,
				R.id.buttonSortChargeUp, R.id.buttonSortMode, R.id.buttonSortNumber };
		// Values each button stores under "SortTypeDragon"; number sort is 0 and mode sort 1, so
		// stored values do not follow button order.
		int[] modes = { 2, 3, 4, 5, 1, 0 };
		for (int i = 0; i < buttons.length; i++) {
			// The panel is reopened on every pass because choosing a sort closes the mask, as the
			// last assertion of the loop checks.
			click(R.id.linearLayoutSort);
			click(buttons[i]);
			assertEquals(sorts[i][0], activity.sortTextView.getText().toString());
			assertEquals(Arrays.asList(sorts[i]).subList(1, 11), codes());
			assertEquals(modes[i], activity.settings.getInt("SortTypeDragon", -1));
			assertEquals(View.GONE, activity.findViewById(R.id.frameLayoutMask).getVisibility());
		}

		// sort 5 labels each slot with its skill name instead of the number
		click(R.id.buttonSortChargeUp);
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		// Under the charge sort, row 0 slot 0 is dragon 1, whose label shows a skill name.
		DragonListAdapter.ViewHolder holder = (DragonListAdapter.ViewHolder) list.getAdapter().getView(0, null, list).getTag();
		assertEquals("冰霜連鎖", holder.idLabels[0].getText().toString());
	}

	@Test
	public void doubleTapOnTheTitleJumpsToTheEnd() throws Exception {
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		View title = activity.findViewById(R.id.textViewTitle);
		// A single tap on the title scrolls smoothly to position 0; a second tap straight after
		// scrolls to at least the last row.
		title.performClick();
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());
		title.performClick();
		assertTrue(shadowOf(list).getSmoothScrolledPosition() >= list.getAdapter().getCount() - 1);

		// taps 350 ms apart are two single taps
		title.performClick();
		// After 600 ms with no second tap, the test expects activity.ready to be true again.
		Thread.sleep(600);
		assertTrue(activity.ready);
	}

	@Test
	public void tappingADragonOpensItsDetailWithTheFilteredList() {
		click(R.id.linearLayoutSort);
		// The star sort gives 27, 15, 2, 3015, 1 in row 0 and 3001, 7001, 3, 3002, 7002 in row 1,
		// so row 1 slot 2 is code 3.
		click(R.id.buttonSortStar);
		ListView list = (ListView) activity.findViewById(R.id.listView1);
		DragonListAdapter.ViewHolder holder = (DragonListAdapter.ViewHolder) list.getAdapter().getView(1, null, list).getTag();
		holder.portraits[2].performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowDragonsFragmentActivity.class.getName(), started.getComponent().getClassName());
		// The position is the tapped dragon's index in the filtered list (row 1 × 5 + slot 2 = 7),
		// and dragonIDList carries that whole sorted list in the same order.
		assertEquals(7, started.getIntExtra("position", -1));
		assertEquals(Arrays.asList("27", "15", "2", "3015", "1", "3001", "7001", "3", "3002", "7002"),
				started.getStringArrayListExtra("dragonIDList"));
	}
}
