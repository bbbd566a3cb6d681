/*
 * Drives the stage detail screen along the path a user takes. Setup resets the database and
 * network through the list test's setup, then fills cards and stage skills by calling
 * MainActivity's private loaders. open walks the main menu tree down to one stage and builds
 * RoundDetailListActivity from the Intent the tapped row produced. The helpers read back what a
 * tap left behind: a row's view holder, the latest dialog's title and first list item, or the
 * single card handed to the card viewer. The tests check row contents, which taps open the card
 * viewer, a message or a skill dialog, and how the COMMA setting cycles number formats.
 */
package com.quadevio.tosdex.rounddata;

import static com.quadevio.tosdex.rounddata.RoundDataListActivityTest.idle;
import static com.quadevio.tosdex.rounddata.RoundDataListActivityTest.intent;
import static com.quadevio.tosdex.rounddata.RoundDataListActivityTest.start;
import static com.quadevio.tosdex.rounddata.RoundDataListActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;
import com.quadevio.tosdex.team.TeamActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The rows of one stage and what their taps open. */
@RunWith(RobolectricTestRunner.class)
public class RoundDetailListActivityTest {

	@Before
	public void setUp() throws Exception {
		// Reuses the list test's setup, which clears the AppPaths singleton and reports no active
		// network, so each test starts with a fresh database and offline.
		new RoundDataListActivityTest().setUp();
		// Cards and stage skills, filled the way RebuildDataTask fills them.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// Each loader is private to MainActivity, so it is looked up and made accessible, then
		// invoked on an activity that was only constructed, never set up.
		for (String loader : new String[] { "loadCards", "loadSkills", "loadSkills2" }) {
			Method method = MainActivity.class.getDeclaredMethod(loader);
			method.setAccessible(true);
			method.invoke(main);
		}
	}

	/** Opens a stage from the main menu's tree, the way a user gets there. */
	static RoundDetailListActivity open(String area, String stage) throws Exception {
		// start waits for each list screen's load task to close its dialog, so the level's rows
		// exist before tap looks the stage up by name.
		RoundDataListActivity level = start(tap(start(intent("關卡資料")), area).intent);
		Intent intent = tap(level, stage).intent;
		RoundDetailListActivity activity = Robolectric.buildActivity(RoundDetailListActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static RoundAdapter.ViewHolder row(RoundDetailListActivity activity, int position) {
		idle();
		ListView list = activity.listView;
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one; with first visible 0, position 3 is child 3, and an off-screen position
		// gives no view.
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		return (RoundAdapter.ViewHolder) view.getTag();
	}

	static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString();
	}

	static Object dialogItem() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((ListView) dialog.findViewById(R.id.listView1)).getAdapter().getItem(0);
	}

	/**
	 * Pops the next started Intent, so each call consumes one; it must be the card viewer at
	 * position 0, mode 0, with exactly one card in its filter list, which is returned.
	 */
	static Card openedCard(RoundDetailListActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowCardsFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("position", -1));
		assertEquals(0, next.getIntExtra("mode", -1));
		ArrayList<?> cards = (ArrayList<?>) next.getSerializableExtra("filterList");
		assertEquals(1, cards.size());
		return (Card) cards.get(0);
	}

	@Test
	public void stageRowsOpenCardsMessagesAndSkillDialogs() throws Exception {
		RoundDetailListActivity activity = open("蒼藍冰原", "冰原入口");
		assertEquals(3, activity.adapter.getCount());
		assertEquals(View.GONE, activity.refreshLayout.getVisibility());

		RoundAdapter.ViewHolder first = row(activity, 0);
		assertEquals("1", first.nameLabel.getText().toString());
		assertEquals("Lv:1", first.levelText.getText().toString());
		assertEquals(View.VISIBLE, first.skillIcon.getVisibility());
		assertEquals(View.GONE, row(activity, 1).portraitImage.getVisibility());

		// Enemy and drop: a card opens the card viewer, anything else a message.
		first.iconImage.performClick();
		assertEquals("水之精華", openedCard(activity).typeCode);
		row(activity, 2).portraitImage.performClick();
		assertEquals("蒼海見習劍士", openedCard(activity).typeCode);
		row(activity, 1).iconImage.performClick();
		assertEquals("敵人", dialogTitle());
		assertEquals("冰霜史萊姆", dialogItem());

		first.skillIcon.performClick();
		assertEquals("100%掉落", dialogTitle());
		assertEquals("此關卡的掉落率為 100%。\n每一隻標示的敵人必定掉落卡片。", dialogItem());

		// A stone row: its icon and its text open the skill's dialog.
		RoundAdapter.ViewHolder shield = row(activity, 1);
		assertEquals("水盾", shield.descriptionText.getText().toString());
		shield.skillIcons[0].performClick();
		assertEquals("水盾", dialogTitle());
		assertEquals("敵人獲得水屬性護盾。\n只有水屬性攻擊可以造成傷害。", ((RoundInfo) dialogItem()).subtitle);
		// The confirm button closes the dialog, so the text tap below has to open a fresh one with
		// the same title.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
		assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
		shield.descriptionText.performClick();
		assertEquals("水盾", dialogTitle());
	}

	@Test
	public void passivesAchievementTeamAndNumberFormats() throws Exception {
		RoundDetailListActivity activity = open("蒼藍冰原", "深藍冰窟");
		assertEquals("首領登場前生命力全滿時攻擊力提升", row(activity, 0).topLabel.getText().toString());
		assertEquals(View.INVISIBLE, row(activity, 0).iconImage.getVisibility());

		// drop1 alone shows its further icons; a drop2 switches to the passive slots.
		RoundAdapter.ViewHolder stones = row(activity, 2);
		assertEquals(View.VISIBLE, stones.skillIcons[2].getVisibility());
		assertEquals(View.GONE, stones.skillIcons[3].getVisibility());
		RoundAdapter.ViewHolder boss = row(activity, 3);
		assertEquals(View.GONE, boss.descriptionText.getVisibility());
		boss.skillIcons[0].performClick();
		assertEquals("水盾", dialogTitle());
		boss.skillIcons[1].performClick();
		assertEquals("復活", dialogTitle());
		boss.skillIcons[2].performClick();
		assertEquals("攻前盾", dialogTitle());

		// In this stage the refresh area opens the achievement dialog, whose single item holds one
		// condition per line.
		activity.refreshLayout.performClick();
		assertEquals("成就", dialogTitle());
		assertEquals("不使用主動技能通關\n隊伍中只有水屬性成員\n5 回合內通關", dialogItem());

		activity.teamImage.performClick();
		assertEquals(TeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// COMMA: unset means units, then raw, then commas, then units again.
		assertEquals("1萬5000", row(activity, 3).levelLabel.getText().toString());
		// Starting from unset ("1萬5000"), three taps store "0", "1", "2" and show raw, commas,
		// then units, so the label ends where it began.
		String[] formats = { "15000", "15,000", "1萬5000" };
		String[] stored = { "0", "1", "2" };
		for (int i = 0; i < formats.length; i++) {
			activity.commaImage.performClick();
			assertEquals(stored[i], activity.settings.getString("COMMA", ""));
			assertEquals(formats[i], row(activity, 3).levelLabel.getText().toString());
		}
	}
}
