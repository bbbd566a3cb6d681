/*
 * Robolectric tests of IconListActivity in each mode its callers use. The "mode" extra picks the
 * mode: 0 is the catalogue, 2 picks a card for slot x, 3, 4 and 5 list cards sharing an active
 * skill, a leader skill or a draw, and 6 picks a save thumbnail. Before each test the card tables
 * are refilled by calling MainActivity's own loaders through reflection. Static helpers start the
 * screen, read card ids in display order, map a flat cell index onto the five-cell rows, and type
 * a query and wait for its search. The tests drive icons, dialogs and taps and check the resulting
 * card list and the filter and sort values saved in the activity's settings.
 */
package com.quadevio.tosdex.iconlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card catalogue and picker, started the way its callers start it, on the bundled sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class IconListActivityTest {

	/** Fills the tables the catalogue reads through MainActivity's own loaders, as RebuildDataTask does. */
	@Before
	public void fillDatabase() throws Exception {
		// The activity is only constructed, not set up, so none of its lifecycle runs. It serves
		// only as the receiver for the loaders below.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// Empties the four tables first, so the card counts the tests expect depend only on what
		// the loaders write.
		AppPaths.getInstance().clearCard();
		AppPaths.getInstance().clearNormal();
		AppPaths.getInstance().clearLeader();
		AppPaths.getInstance().clearApp();
		// setAccessible lets non-public loaders be called. A loader that no longer exists under
		// this name fails here with NoSuchMethodException.
		for (String loader : new String[] { "loadCards", "loadNormalData", "loadLeaders", "loadAppInfo" }) {
			Method m = MainActivity.class.getDeclaredMethod(loader);
			m.setAccessible(true);
			m.invoke(main);
		}
	}

	/**
	 * The extra that selects the screen's mode. Other extras (x, normalID, leader_name, drawType,
	 * drawTitle) are added by each test.
	 */
	static Intent intent(int mode) {
		return new Intent().putExtra("mode", mode);
	}

	/**
	 * Returns the controller, not the activity, so a test can drive the lifecycle later, as the
	 * skill filter test does to make the screen reread its settings.
	 */
	static ActivityController<IconListActivity> controller(Intent intent) {
		ActivityController<IconListActivity> c = Robolectric.buildActivity(IconListActivity.class, intent).setup();
		// BaseActivity's CrashHandler would end the JVM on a crash in another thread.
		Thread.setDefaultUncaughtExceptionHandler(null);
		return c;
	}

	static IconListActivity start(Intent intent) {
		return controller(intent).get();
	}

	/**
	 * Keeps display order, so list assertions check the order as well as the members.
	 */
	static List<String> ids(IconListActivity a) {
		List<String> ids = new ArrayList<String>();
		for (Card c : a.cards) {
			ids.add(c.cardId);
		}
		return ids;
	}

	/**
	 * A sorted copy, for checks where only the set of cards matters.
	 */
	static List<String> sorted(IconListActivity a) {
		List<String> ids = ids(a);
		java.util.Collections.sort(ids);
		return ids;
	}

	/** The cell at a flat grid index, as the list shows it. */
	static View cell(IconListActivity a, int index) {
		// Row index is index / 5 and column is index % 5. For example, flat index 19 is row 3,
		// child 4, the last slot of a 19-card list's fourth row. Each call builds a new row view
		// through the adapter.
		ViewGroup row = (ViewGroup) a.adapter.getView(index / 5, null, a.listView);
		return row.getChildAt(index % 5);
	}

	static int hp(Card c) {
		// The value the hp sort orders by and the cell label shows while that sort is active.
		return c.hpGrowth + c.hpBonus + c.hpOffset;
	}

	static void type(IconListActivity a, String text) throws InterruptedException {
		// The search runs on searchThread, which must already be set when setText returns. Joining
		// it waits for the result, and idling the looper delivers that result to the list.
		a.queryEdit.setText(text);
		a.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void catalogueShowsEveryCardFiveToARowWithTheModesTitleAndFirstCell() {
		IconListActivity a = start(intent(0));
		assertEquals("卡片圖鑑", a.titleView.getText().toString());
		// S cards stay hidden until SP1 is on: 19 of the 20 cards, in 4 rows.
		assertEquals(19, a.cards.size());
		assertFalse(ids(a).contains("S7"));
		assertEquals(4, a.listView.getAdapter().getCount());
		assertEquals("101", a.cards.get(0).cardId);
		assertEquals("No.101", ((TextView) cell(a, 0).findViewById(R.id.textViewLabel)).getText().toString());
		// The 20th slot is past the last card, so it is kept invisible rather than dropped.
		assertEquals(View.INVISIBLE, cell(a, 19).getVisibility());

		// In pick mode the first cell is the placeholder card "0" and the cards follow it, so 19
		// cards plus the placeholder still fill 4 rows.
		IconListActivity pick = start(intent(2).putExtra("x", 5));
		assertEquals("選擇戰友", pick.titleView.getText().toString());
		assertEquals("0", pick.rows.get(0).get("card0").cardId);
		assertEquals("101", pick.rows.get(0).get("card1").cardId);
		assertEquals(4, pick.rows.size());
		// The pick title depends on x: x = 5 and x = 3 give different titles.
		assertEquals("選擇隊員3", start(intent(2).putExtra("x", 3)).titleView.getText().toString());
		IconListActivity save = start(intent(6));
		assertEquals("選擇存檔縮圖:", save.titleView.getText().toString());
		// Save-thumbnail mode also starts with the placeholder card.
		assertEquals("0", save.rows.get(0).get("card0").cardId);
	}

	@Test
	public void modesThreeFourAndFiveKeepTheirCardsAndClearTheSavedFilters() {
		IconListActivity first = start(intent(0));
		// Saves a type filter and a series choice before the filtered modes start, to show that
		// those modes ignore them.
		first.settings.edit().putBoolean("FITERTYPE_TYPE4", false).putString("FITERTYPE_SERIES", "素材").commit();

		// Active skill 1013 is the first active of 501 and 502; 1015 is 501's second, 1012 402's EX active.
		assertEquals(Arrays.asList("501", "502"), ids(start(intent(3).putExtra("normalID", "1013"))));
		assertEquals(Arrays.asList("501"), ids(start(intent(3).putExtra("normalID", "1015"))));
		assertEquals(Arrays.asList("402"), ids(start(intent(3).putExtra("normalID", "1012"))));
		IconListActivity leader = start(intent(4).putExtra("leader_name", "L01"));
		assertEquals("同隊長技能", leader.titleView.getText().toString());
		assertEquals(Arrays.asList("101", "102", "103", "104"), ids(leader));
		// After these modes start, the series value saved above is back to the default "series".
		assertEquals("series", leader.settings.getString("FITERTYPE_SERIES", ""));

		IconListActivity seal = start(intent(5).putExtra("drawType", 1).putExtra("drawTitle", "友情封印(下)"));
		assertEquals("友情封印(下)", seal.titleView.getText().toString());
		// drawType 1 is one of the draw lists, so the cards come from it; type 7 below is past
		// them.
		assertEquals(Arrays.asList("302", "901", "902", "903"), ids(seal));
		// A draw type past the draw lists falls back to the title in the card's text.
		IconListActivity byText = start(intent(5).putExtra("drawType", 7).putExtra("drawTitle", "赤紅火山"));
		assertEquals("赤紅火山", byText.titleView.getText().toString());
		assertEquals(Arrays.asList("201", "601"), ids(byText));
	}

	@Test
	public void keywordSearchMatchesNamesSkillsAndLeadersAndTheClearIconShowsAllAgain() throws Exception {
		IconListActivity a = start(intent(0));
		type(a, "劍聖");
		// Two matches fit in one row.
		assertEquals(Arrays.asList("103", "104"), ids(a));
		assertEquals(1, a.rows.size());
		// The clear icon shows while the query is not empty.
		assertEquals(View.VISIBLE, a.clearQueryIcon.getVisibility());
		// an active-skill name (501's second active) and a leader-skill name (L04)
		type(a, "魔女之契");
		assertEquals(Arrays.asList("501"), ids(a));
		type(a, "龍血");
		assertEquals(Arrays.asList("202", "203", "204"), ids(a));
		// an active-skill text
		type(a, "延遲全體");
		assertEquals(Arrays.asList("401"), ids(a));

		// Clearing empties the query and starts one more search, so the test joins it and idles
		// the looper as the type helper does.
		a.clearQueryIcon.performClick();
		a.searchThread.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(19, a.cards.size());
		assertEquals(View.INVISIBLE, a.clearQueryIcon.getVisibility());
	}

	@Test
	public void togglesKeepOnlyTheFirstTappedAndTurnAllOnWhenTheLastGoesOff() {
		IconListActivity a = start(intent(0));
		// Opening the sort control shows the dim mask and the filter panel.
		a.sortLayout.performClick();
		assertEquals(View.VISIBLE, a.maskLayout.getVisibility());
		assertEquals(View.VISIBLE, a.leftPanel.getVisibility());

		// With every type on, the first tapped icon becomes the only type shown. It keeps a plain
		// drawable while the others get a color filter.
		a.typeIcon0.performClick();
		assertEquals(Arrays.asList("101", "102", "103", "104", "901"), ids(a));
		assertNull(a.typeIcon0.getDrawable().getColorFilter());
		assertTrue(a.typeIcon1.getDrawable().getColorFilter() != null);
		// A second icon adds its type to the first, giving 11 cards.
		a.typeIcon1.performClick();
		assertEquals(11, a.cards.size());
		// Turning the last shown type off turns every type back on, which the saved TYPE3 flag and
		// the full 19 cards confirm.
		a.typeIcon1.performClick();
		a.typeIcon0.performClick();
		assertTrue(a.settings.getBoolean("FITERTYPE_TYPE3", false));
		assertEquals(19, a.cards.size());

		a.raceIcon4.performClick();
		assertEquals(Arrays.asList("201", "202", "203", "204"), ids(a));
		a.raceIcon4.performClick();
		a.starIcon2.performClick();
		assertEquals(Arrays.asList("103", "104", "202", "401", "501"), ids(a));
		a.starIcon2.performClick();
		a.starIcon0.performClick();
		// Compared sorted, since only which cards pass matters here.
		assertEquals(Arrays.asList("901", "902", "903"), sorted(a));
		a.starIcon0.performClick();
		assertEquals(19, a.cards.size());

		// Back closes the panels first, and leaves only when they are closed.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, a.maskLayout.getVisibility());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
	}

	@Test
	public void specialFiltersSeriesChoiceAndResetFollowTheSavedRules() {
		IconListActivity a = start(intent(0));
		// SP0 narrows the list to these four cards.
		a.spIcon0.performClick();
		assertEquals(Arrays.asList("104", "203", "501", "502"), ids(a));
		a.spIcon0.performClick();
		// SP1 shows only the S cards, which stay hidden in every other case.
		a.spIcon1.performClick();
		assertEquals(Arrays.asList("S7"), ids(a));
		a.spIcon1.performClick();
		assertFalse(ids(a).contains("S7"));

		// The series label opens a 6-entry group list. Picking group 1 opens a second list of that
		// group's series.
		a.seriesLabel.performClick();
		AlertDialog series = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(6, series.getListView().getAdapter().getCount());
		shadowOf(series).clickOnItem(1);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Entry 0 of group 1's list. Choosing it shows cards 101 to 104.
		assertEquals("蒼海劍士系列", choice.getListView().getAdapter().getItem(0));
		shadowOf(choice).clickOnItem(0);
		assertEquals(Arrays.asList("101", "102", "103", "104"), ids(a));
		// Entry 2 of the same group is saved by name, shown on the label, and narrows the list
		// further.
		a.seriesLabel.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("蒼海劍聖", a.settings.getString("FITERTYPE_SERIES", ""));
		assertEquals("蒼海劍聖", a.seriesLabel.getText().toString());
		assertEquals(Arrays.asList("103", "104"), ids(a));

		// Filters combine: the series, race 2 and SP0 leave only 104.
		a.raceIcon2.performClick();
		a.spIcon0.performClick();
		assertEquals(Arrays.asList("104"), ids(a));
		// Reset undoes every filter: all 19 cards, the default series label, SP0 off, and each
		// race flag saved on with a plain icon.
		a.noneButton.performClick();
		assertEquals(19, a.cards.size());
		assertEquals("series", a.seriesLabel.getText().toString());
		assertFalse(a.settings.getBoolean("FITERTYPE_SP0", true));
		assertTrue(a.settings.getBoolean("FITERTYPE_RACE0", false));
		assertNull(a.raceIcon0.getDrawable().getColorFilter());
		// OK closes the filter panel.
		a.okButton.performClick();
		assertEquals(View.GONE, a.leftPanel.getVisibility());
	}

	@Test
	public void skillFilterChosenInSkillSearchNarrowsTheCatalogueOnReturn() {
		ActivityController<IconListActivity> c = controller(intent(0));
		IconListActivity a = c.get();
		// A color filter on the skill icon marks that no skill filter is active.
		assertTrue(a.skillIcon.getDrawable().getColorFilter() != null);
		a.skillIcon.performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SkillSearchActivity.class.getName(), next.getComponent().getClassName());

		// Label 0 of the narrowed list is the third skill of the full list, so position 2 of the
		// 12-character choice is set.
		SkillSearchActivity search = Robolectric.buildActivity(SkillSearchActivity.class, next).setup().get();
		search.queryInput.setText("符石");
		search.labelsView.getChildAt(0).performClick();
		search.finish();
		assertEquals("001000000000", a.settings.getString("FITERTYPE_SKILLS", ""));

		// Restarting runs the code that rereads the saved skill choice.
		c.pause().stop().restart().start().resume();
		// Actives whose bitmask has bit 2: 1002, 1003, 1004, 1011, 1012, 1014, 1018.
		assertEquals(Arrays.asList("102", "103", "104", "402", "502"), ids(a));
		assertNull(a.skillIcon.getDrawable().getColorFilter());

		// A saved choice that doesn't fit the skill count is dropped.
		a.settings.edit().putString("FITERTYPE_SKILLS", "0010").commit();
		c.pause().resume();
		assertEquals(19, a.cards.size());
		assertEquals("", a.settings.getString("FITERTYPE_SKILLS", "x"));
	}

	@Test
	public void nineSortsAreSavedWithTheirLabelAndCloseThePanels() {
		IconListActivity a = start(intent(0));
		int[] buttons = { R.id.buttonSortNumber, R.id.buttonSortType, R.id.buttonSortHp, R.id.buttonSortAttack,
				R.id.buttonSortRecover, R.id.buttonSortRace, R.id.buttonSortSum, R.id.buttonSortOccupy, R.id.buttonSortStar };
		String[] labels = { "編號", "屬性", "生命", "攻擊力", "回復力", "種族", "三圍和", "空間", "星數" };
		// Runs from sort 8 down to 0, so it ends on the number sort, and 101 comes first again.
		for (int i = 8; i >= 0; i--) {
			a.sortLayout.performClick();
			((Button) a.findViewById(buttons[i])).performClick();
			// Each sort's index in the buttons array is the value saved as SortType. Every press
			// closes the panels, so the loop reopens them each time.
			assertEquals(i, a.settings.getInt("SortType", -1));
			assertEquals(labels[i], a.sortLabel.getText().toString());
			assertEquals(View.GONE, a.sortRightPanel.getVisibility());
			assertEquals(View.GONE, a.maskLayout.getVisibility());
			if (i == 2) {
				// highest hp first, and the cells show the value sorted by
				int top = hp(a.cards.get(0));
				for (Card card : a.cards) {
					assertTrue(hp(card) <= top);
				}
				// While the hp sort is active, the first cell's label shows the card's hp total
				// instead of its number.
				assertEquals(Integer.toString(top), ((TextView) cell(a, 0).findViewById(R.id.textViewLabel)).getText().toString());
			}
		}
		assertEquals("101", a.cards.get(0).cardId);
		assertEquals(19, a.cards.size());
		// the sort is kept for the next visit
		a.settings.edit().putInt("SortType", 8).commit();
		IconListActivity again = start(intent(0));
		assertEquals("星數", again.sortLabel.getText().toString());
		assertEquals(6, again.cards.get(0).baseHp);
	}

	@Test
	public void doubleTapOnTheTitleJumpsToTheLastRowAndBack() throws Exception {
		IconListActivity a = start(intent(0));
		a.titleView.performClick();
		a.titleView.performClick();
		// Two quick taps go to the last row, rows.size() - 1.
		assertEquals(a.rows.size() - 1, shadowOf(a.listView).getSmoothScrolledPosition());

		// A lone tap closes its window after 350 ms.
		a.titleView.performClick();
		// Cleared while the window is open and set again after it closes. The 600 ms sleep covers
		// the 350 ms window.
		assertFalse(a.enabled);
		Thread.sleep(600);
		assertTrue(a.enabled);

		// a list shorter than one row, scrolled down
		a.listView.setSelection(3);
		a.listView.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
		a.listView.layout(0, 0, 500, 50);
		assertEquals(3, a.listView.getFirstVisiblePosition());
		a.titleView.performClick();
		a.titleView.performClick();
		assertEquals(0, shadowOf(a.listView).getSmoothScrolledPosition());
	}

	@Test
	public void aTapOpensTheViewerOrReturnsThePickedCard() {
		IconListActivity a = start(intent(0));
		// In catalogue mode a tap opens the viewer in mode 2, with the tapped position and every
		// card id in display order.
		cell(a, 2).performClick();
		Intent viewer = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowCardsFragmentActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getIntExtra("mode", 0));
		assertEquals(2, viewer.getIntExtra("position", -1));
		assertEquals(ids(a), viewer.getStringArrayListExtra("cardIDList"));
		// A long click also opens the viewer, here at position 4, and reports that it was handled.
		assertTrue(cell(a, 4).performLongClick());
		assertEquals(4, shadowOf(a).getNextStartedActivity().getIntExtra("position", -1));

		// Pick mode returns the tapped card with RESULT_OK and echoes x. Cell 2 is 102 because
		// cell 0 is the placeholder and cell 1 is 101.
		IconListActivity team = start(intent(2).putExtra("x", 3));
		cell(team, 2).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(team).getResultCode());
		Card picked = shadowOf(team).getResultIntent().getParcelableExtra("mCard");
		assertEquals("102", picked.cardId);
		assertEquals(3, shadowOf(team).getResultIntent().getIntExtra("x", -1));
		assertTrue(team.isFinishing());

		// The placeholder ignores long clicks and starts nothing.
		IconListActivity none = start(intent(2).putExtra("x", 0));
		assertFalse(cell(none, 0).performLongClick());
		assertNull(shadowOf(none).getNextStartedActivity());
		// The position counts from the first real card: cell 1 is sent as position 0.
		cell(none, 1).performLongClick();
		assertEquals(0, shadowOf(none).getNextStartedActivity().getIntExtra("position", -1));
		cell(none, 0).performClick();
		Card empty = shadowOf(none).getResultIntent().getParcelableExtra("mCard");
		assertEquals("0", empty.cardId);

		// Save-thumbnail mode also returns the tapped card. Cell 1 is 101, after the placeholder.
		IconListActivity save = start(intent(6));
		cell(save, 1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
		assertEquals("101", ((Card) shadowOf(save).getResultIntent().getParcelableExtra("mCard")).cardId);
	}
}
