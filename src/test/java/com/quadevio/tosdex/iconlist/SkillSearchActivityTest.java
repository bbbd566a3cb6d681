/*
 * Robolectric tests of SkillSearchActivity, started with no extras on the catalogue's data. The
 * screen lists 12 skill labels, narrows them by the query text, and toggles a skill with each tap.
 * Each choice is saved at once in FITERTYPE_SKILLS as a string of 12 characters, one per skill in
 * full-list order. The title shows how many skills are chosen, and each chosen skill also appears
 * as a chip with a close control. The second test shows that a new instance restores the saved
 * choice, and that closing a chip or pressing reset rewrites it.
 */
package com.quadevio.tosdex.iconlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadevio.tosdex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The skill filter screen, started as the catalogue's skill icon starts it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class SkillSearchActivityTest {

	@Before
	public void fillDatabase() throws Exception {
		// Calls the catalogue test's @Before method on a new instance to fill the same tables.
		new IconListActivityTest().fillDatabase();
	}

	static SkillSearchActivity start() {
		SkillSearchActivity a = Robolectric.buildActivity(SkillSearchActivity.class, new Intent()).setup().get();
		Thread.setDefaultUncaughtExceptionHandler(null);
		return a;
	}

	static TextView label(SkillSearchActivity a, int i) {
		// The index counts only the labels now shown. Under the query used below, label 0 is skill
		// 3 of the full list.
		return (TextView) a.labelsView.getChildAt(i);
	}

	@Test
	public void typingNarrowsTheLabelsAndATapSelectsAndUnselectsASkill() {
		SkillSearchActivity a = start();
		TextView title = (TextView) a.findViewById(R.id.textViewTitle);
		ViewGroup chips = (ViewGroup) a.findViewById(R.id.linearLayoutDidSelect);
		assertEquals(12, a.labelsView.getChildCount());
		assertEquals("技能篩選(0)", title.getText().toString());

		a.queryInput.setText("傷害");
		assertEquals(2, a.labelsView.getChildCount());
		assertEquals("直接傷害", label(a, 0).getText().toString());
		// The tapped label is skill 3, so position 3 of the saved string is set.
		label(a, 0).performClick();
		assertTrue(label(a, 0).isSelected());
		assertEquals("000100000000", a.settings.getString("FITERTYPE_SKILLS", ""));
		assertEquals("技能篩選(1)", title.getText().toString());
		assertEquals(1, chips.getChildCount());

		// Label 1 under this query is skill 4, giving positions 3 and 4.
		label(a, 1).performClick();
		assertEquals("000110000000", a.settings.getString("FITERTYPE_SKILLS", ""));
		// A second tap unselects the skill, clears its position and removes its chip.
		label(a, 0).performClick();
		assertFalse(label(a, 0).isSelected());
		assertEquals("000010000000", a.settings.getString("FITERTYPE_SKILLS", ""));
		assertEquals(1, chips.getChildCount());

		// The clear icon shows every label again, with the selection kept.
		a.cleanQueryButton.performClick();
		assertEquals(12, a.labelsView.getChildCount());
		assertTrue(label(a, 4).isSelected());
	}

	@Test
	public void aChipsCloseAndResetRemoveTheChoiceWhichComesBackOnTheNextVisit() {
		SkillSearchActivity a = start();
		// The first and last labels set the first and last positions.
		label(a, 0).performClick();
		label(a, 11).performClick();
		assertEquals("100000000001", a.settings.getString("FITERTYPE_SKILLS", ""));

		// the saved choice is restored as selected labels and chips
		SkillSearchActivity again = start();
		ViewGroup againChips = (ViewGroup) again.findViewById(R.id.linearLayoutDidSelect);
		assertEquals(2, againChips.getChildCount());
		assertTrue(label(again, 11).isSelected());

		((ViewGroup) againChips.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(1, againChips.getChildCount());
		assertFalse(label(again, 0).isSelected());
		assertEquals("000000000001", again.settings.getString("FITERTYPE_SKILLS", ""));

		// Reset removes every chip, saves an empty string rather than twelve zeros, and sets the
		// title count back to 0.
		again.findViewById(R.id.linearLayoutReset).performClick();
		assertEquals(0, againChips.getChildCount());
		assertFalse(label(again, 11).isSelected());
		assertEquals("", again.settings.getString("FITERTYPE_SKILLS", "x"));
		assertEquals("技能篩選(0)", ((TextView) again.findViewById(R.id.textViewTitle)).getText().toString());
	}
}
