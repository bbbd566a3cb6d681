/*
 * Tests ShowMyCardsFragmentActivity as reached by a long tap in MyCardListActivity: the page the
 * ViewPager starts on and shows after paging and re-creation, the skill toggle on a page's
 * CardDetailFragment, and the menu's edit, export and delete. openAt builds the list, long-taps a
 * tile in row 0 and starts the viewer from the Intent the list recorded, so the viewer gets
 * exactly the card list and position the list chose. The page helper reads the fragment for the
 * pager's current item from the activity's fragments list, which pairs one fragment with each page
 * index.
 */
package com.quadevio.tosdex.createcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The card viewer, opened by a long tap in the list: paging, the skill page toggle and the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMyCardsFragmentActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** Long-taps the tile in row 0 of the list and opens the viewer with the Intent the list built. */
	private ShowMyCardsFragmentActivity openAt(int column) {
		MyCardListActivity list = Robolectric.buildActivity(MyCardListActivity.class,
				new Intent(context, MyCardListActivity.class)).setup().get();
		MyCardListActivityTest.settle();
		MyCardListActivityTest.tile(list, 0, column).performLongClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ShowMyCardsFragmentActivity activity = Robolectric.buildActivity(ShowMyCardsFragmentActivity.class, intent).setup().get();
		MyCardListActivityTest.settle();
		return activity;
	}

	private static CardDetailFragment page(ShowMyCardsFragmentActivity activity) {
		return activity.fragments.get(activity.viewPager.getCurrentItem());
	}

	private static void menu(ShowMyCardsFragmentActivity activity, String label) {
		activity.menuLayout.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The row is found in the mycards_menu string array, not among the dialog's items, so the
		// dialog must list that array in its order.
		int row = Arrays.asList(activity.getResources().getStringArray(R.array.mycards_menu)).indexOf(label);
		assertTrue(label, row >= 0);
		shadowOf(dialog).clickOnItem(row);
		MyCardListActivityTest.settle();
	}

	@Test
	public void swipesThroughTheCardsStartingAtTheLongTappedOne() {
		MyCardListActivityTest.insert(context, "a", "");
		MyCardListActivityTest.insert(context, "b", "");
		MyCardListActivityTest.insert(context, "c", "");
		// Column 2 of row 0 is card b because the add tile takes column 0, so the pager starts at
		// item 1.
		ShowMyCardsFragmentActivity activity = openAt(2);

		assertEquals(1, activity.viewPager.getCurrentItem());
		assertEquals("b", page(activity).nameText.getText().toString());
		activity.viewPager.setCurrentItem(2);
		MyCardListActivityTest.settle();
		assertEquals("c", page(activity).nameText.getText().toString());

		// After a rotation the pager's restored pages draw again.
		ActivityController<ShowMyCardsFragmentActivity> turned = Robolectric.buildActivity(ShowMyCardsFragmentActivity.class, activity.getIntent()).setup();
		turned.recreate();
		MyCardListActivityTest.settle();
		assertEquals("b", page(turned.get()).nameText.getText().toString());
	}

	@Test
	public void skillIconFlipsThePageOfATwoSkillCardOnly() {
		// Unlike the insert helper's row, this one fills in the second skill's name and effect and
		// two numbers in the last four arguments, which makes it a two-skill card; inserted first,
		// it sits in column 1.
		new MyCardDao(context).insertCard("1", "two", "5", "3", "", "0.0", "0.0", "1.0", "0.0", "0.0", "1.0",
				"10", "50", "1000", "500", "200", "神族", "lead", "leader", "first effect", "first", "8", "3", "42",
				"", "", "", "", "0", "second", "second effect", "2", "6");
		MyCardListActivityTest.insert(context, "one", "");
		ShowMyCardsFragmentActivity activity = openAt(1);

		CardDetailFragment two = page(activity);
		// The two-skill card shows the first skill's name behind five spaces.
		assertEquals("     first", two.actionText.getText().toString());
		// The action button flips to the second skill, swapping the name, the effect and the left
		// stat, which shows the second skill's 6; a second press flips back.
		two.actionButton.performClick();
		assertEquals("     second", two.actionText.getText().toString());
		assertEquals("second effect", two.descriptionText.getText().toString());
		assertEquals("6", two.leftStatText.getText().toString());
		two.actionButton.performClick();
		assertEquals("     first", two.actionText.getText().toString());
		assertEquals("first effect", two.descriptionText.getText().toString());

		// The one-skill card on page 1 shows its name without the prefix, and its button has no
		// listener.
		activity.viewPager.setCurrentItem(1);
		MyCardListActivityTest.settle();
		CardDetailFragment one = page(activity);
		assertEquals("active", one.actionText.getText().toString());
		assertFalse(one.actionButton.hasOnClickListeners());
	}

	@Test
	public void menuEditsExportsAndDeletesTheCardOnScreen() throws Exception {
		new File(AppPaths.getMyCardPath(context)).mkdirs();
		// File 2 is card b's image, so deleting b must remove it.
		File image = new File(AppPaths.getMyCardPath(context) + "2");
		new FileOutputStream(image).close();
		MyCardListActivityTest.insert(context, "a", "");
		MyCardListActivityTest.insert(context, "b", "2");

		ShowMyCardsFragmentActivity edit = openAt(2);
		// Edit starts the editor with b parcelled under mMyCard and finishes the viewer.
		menu(edit, "進行編輯");
		Intent editor = shadowOf(edit).getNextStartedActivity();
		assertEquals(CreateCardActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals("b", ((MyCard) editor.getParcelableExtra("mMyCard")).card.typeCode);
		assertTrue(edit.isFinishing());

		ShowMyCardsFragmentActivity activity = openAt(2);
		menu(activity, "輸出至相簿");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.card_allready_save_to)));

		// Deleting from the viewer removes row b and its image file, shrinks the pager to one page
		// and shows a.
		menu(activity, "刪除");
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("將刪除卡片", ((TextView) confirm.findViewById(R.id.textView)).getText().toString());
		confirm.findViewById(R.id.buttonConfirm).performClick();
		MyCardListActivityTest.settle();
		assertEquals(1, activity.viewPager.getAdapter().getCount());
		assertEquals("a", new MyCardDao(context).queryAllCards().get(0).get("name"));
		assertEquals(1, new MyCardDao(context).queryAllCards().size());
		assertFalse(image.exists());
		assertEquals("a", page(activity).nameText.getText().toString());
	}
}
