/*
 * Robolectric tests of ShowDragonsFragmentActivity. setUp refills the dragon table from the native
 * sample rows and opens the pager on four dragon codes at position 1. It then idles the main
 * looper so the pages are bound. Each test reads a DragonDetailFragment from the activity's
 * fragments list by its pager index, then checks texts and icons before and after swipes and taps.
 */
package com.quadevio.tosdex.showdragons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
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

/**
 * The dragon pages on the sample dragons, started with the extras DragonListActivity.displayDragon
 * builds: the codes of the filtered list and the tapped position.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDragonsFragmentActivityTest {

	private ShowDragonsFragmentActivity activity;

	@Before
	public void setUp() {
		// The table is cleared first, so rows from an earlier test are not inserted twice.
		AppPaths.getInstance().clearDragon();
		for (String row : MainActivity.dragonFromJNI().split("@@@")) {
			// Each "@@@" row is split on "###" into the fields of one Dragon, built with false as
			// its second argument.
			AppPaths.getInstance().insertDragon(new Dragon(row.split("###"), false));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDragonsFragmentActivity.class);
		intent.putExtra("position", 1);
		// The codes travel as strings. Position 1 opens the pager on dragon "2".
		intent.putExtra("dragonIDList", new ArrayList<String>(Arrays.asList("1", "2", "15", "3002")));
		activity = Robolectric.buildActivity(ShowDragonsFragmentActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void opensAtTheTappedDragonAndSwipesToTheNext() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("龍刻資料", text((TextView) activity.findViewById(R.id.textViewTitle)));
		// The fragments list is indexed the same way as the pager, so index 1 is the page on
		// screen.
		DragonDetailFragment page = activity.fragments.get(1);
		// The name is prefixed with the code padded to three digits in brackets.
		assertEquals("【002】 烈焰龍刻", text(page.nameText));
		assertEquals("No. 2", text(page.numberText));
		assertEquals("適用於火屬性的龍類成員", text(page.descriptionText));
		assertEquals("轉動龍印", text(page.typeText));
		assertEquals("烈焰轉動", text(page.extraText));
		assertNotNull(page.backgroundIcon.getDrawable());
		assertNotNull(page.sizeIcon.getDrawable());
		assertNotNull(page.modeIcon.getDrawable());

		pager.setCurrentItem(3);
		// The page at index 3 is read from the list without idling the looper, which shows the
		// list already holds it after the swipe.
		page = activity.fragments.get(3);
		assertEquals("No. 3002", text(page.numberText));
		// a rune between 3000 and 6999 lists its restrictions
		assertEquals(" - 只可裝備於火屬性成員\n - 不可與其他守護符文同時裝備", text(page.descriptionText));
	}

	@Test
	public void skillButtonsUpToTheGradeShowEachStage() {
		DragonDetailFragment page = activity.fragments.get(1);
		// Stage buttons up to index 3 are shown for this dragon, and index 4 is INVISIBLE, so it
		// still takes its space.
		assertEquals(View.VISIBLE, page.skillButtons[3].getVisibility());
		assertEquals(View.INVISIBLE, page.skillButtons[4].getVisibility());
		assertEquals("龍類攻擊力提升 20%", text(page.skillText));
		assertEquals("攻擊", text(page.sortText));
		assertEquals("於龍刻脈動中達到 120 積分觸發", text(page.infoText));

		// Tapping a stage button rewrites the skill, sort and info texts for that stage.
		page.skillButtons[3].performClick();
		assertEquals("防禦力減少 20%", text(page.skillText));
		assertEquals("特殊", text(page.sortText));
		assertEquals("於龍刻脈動中達到 1000 積分觸發", text(page.infoText));
	}

	@Test
	public void theActionIconTogglesTheActionNotes() {
		((ViewPager) activity.findViewById(R.id.mViewPager)).setCurrentItem(2);
		DragonDetailFragment page = activity.fragments.get(2);
		// The action icon switches the skill text to the action notes, with the action's name
		// shown in parentheses.
		page.actionIcon.performClick();
		assertEquals("延長移動符石時間 1 秒", text(page.skillText));
		assertEquals("(聖光儀式 )", text(page.infoText));
		// While the notes are on, a stage button shows that stage's note.
		page.skillButtons[1].performClick();
		assertEquals("聖光護佑：生命力全滿時攻擊力提升", text(page.skillText));

		// A second tap on the action icon returns to the skill text.
		page.actionIcon.performClick();
		assertEquals("神族攻擊力提升 25%", text(page.skillText));
	}

	@Test
	public void theBoardTypeOpensItsRules() {
		DragonDetailFragment page = activity.fragments.get(1);
		// Tapping the board type opens a rules dialog titled with the same type text. Its confirm
		// button dismisses it.
		page.typeText.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("轉動龍印", text((TextView) dialog.findViewById(R.id.textView1)));
		dialog.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(!dialog.isShowing());
	}
}
