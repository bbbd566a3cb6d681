/*
 * Robolectric tests of TeamActivity. setUp refills the card, leader, space and team-combo tables
 * from MainActivity's JNI strings and clears "setting". start optionally stores a team1 string and
 * then launches the screen. A team string has six comma-separated slots, each
 * "id:level:stage:levelMode", and the last slot acts as the friend. The tests read the arrays and
 * views the activity exposes (cards, countTexts, exIcons, actionButtons, cardImageViews and the
 * summary texts), and they drive it through selectTeam, clicks, activity results and dialogs.
 */
package com.quadevio.tosdex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.config.TosDatabase;
import com.quadevio.tosdex.iconlist.IconListActivity;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The team builder on the sample cards of my-jni, started as the main menu's team button starts
 * it (no extras), with the teams stored in the "setting" preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

	/**
	 * Card id 0 at level 1, stage 0 and levelMode 1; a confirmed reset writes exactly this string
	 * into all six slots.
	 */
	private static final String EMPTY = "0:1:0:1";

	private SharedPreferences settings;

	/** Fills the tables the team screen reads the way MainActivity's loaders do. */
	@Before
	public void setUp() {
		TosDatabase db = AppPaths.getInstance();
		// Each table is cleared before its inserts, so rows never pile up across tests.
		db.clearCard();
		for (String row : MainActivity.stringFromJNI().split("@@@"))
			db.insertCard(new Card(row.split("###"), false));
		db.clearLeader();
		for (String row : MainActivity.leaderFromJNI().split("@@@")) {
			String[] data = row.split("###");
			db.insertLeader(data[0], data[1], data[2]);
		}
		db.clearSpace();
		// Space rows use single "@" and "#" separators, unlike the other tables.
		for (String row : MainActivity.spaceFromJNI().split("@")) {
			String[] data = row.split("#");
			db.insertSpace(data[0], data[1]);
		}
		db.clearTeamCombo();
		for (String row : MainActivity.teamComboFromJNI().split("@@@")) {
			String[] data = row.split("###");
			db.insertTeamCombo(data[0], data[1], data[2]);
		}
		settings = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
		settings.edit().clear().commit();
	}

	/**
	 * A null team leaves team1 absent, which is how the missing-team case is tested.
	 */
	private TeamActivity start(String team1) {
		if (team1 != null)
			settings.edit().putString("team1", team1).commit();
		Context context = RuntimeEnvironment.getApplication();
		TeamActivity activity = Robolectric.buildActivity(TeamActivity.class, new Intent(context, TeamActivity.class)).setup().get();
		// Idling after setup runs posted main-thread work, so the views show the loaded team
		// before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	/** setImageBitmap(null) leaves an empty BitmapDrawable, so only a bitmap counts as shown. */
	private static boolean shows(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
	}

	@Test
	public void showsTheSavedTeamWithLevelsLeaderSkillsAndTotals() {
		// 103 at EX stage 2 has its EX leader skill L02 unlocked; the friend 402 has none open.
		TeamActivity activity = start("103:99:2:1,101:50:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + ",402:99:0:1");
		// Filled slots show "Lv. n" from the stored level, and an empty slot hides its count.
		assertEquals("Lv. 99", text(activity.countTexts[0]));
		assertEquals("Lv. 50", text(activity.countTexts[1]));
		assertEquals(View.GONE, activity.countTexts[2].getVisibility());
		// The leader skill comes from slot 0 and the friend skill from slot 5.
		assertEquals("蒼海劍魂", text(activity.leaderSkillName));
		assertTrue(text(activity.leaderSkillView).contains("水屬性攻擊力 3 倍"));
		assertEquals("聖光祝福", text(activity.friendSkillName));
		assertTrue(text(activity.friendSkillView).contains("光屬性攻擊力 3 倍"));
		// exIcons[0] holds a bitmap for the stage-2 leader, while exIcons[1] has none.
		assertTrue(shows(activity.exIcons[0]));
		assertFalse(shows(activity.exIcons[1]));
		// Cost 12 + 5 without the friend's 14; space 17 needs level 8.
		assertEquals("17", text(activity.costText));
		assertTrue(text(activity.teamSummaryView).startsWith("隊伍最低需求等級:\nLv8"));
		// Max-level stats with the max-EX offsets, plus the EX stage bonuses of 103.
		assertEquals(Integer.toString(2800 + 150 + 200 + 1050 + 3200 + 200), text(activity.hpText));
		assertEquals(Integer.toString(400 + 40 + 50 + 150 + 650 + 50), text(activity.recoverText));
		// The first attribute totals 1930 and the fourth 1650, while an attribute with no
		// contribution shows "0".
		assertEquals(Integer.toString(1300 + 80 + 100 + 450), text(activity.attributeTexts[0]));
		assertEquals("0", text(activity.attributeTexts[1]));
		assertEquals(Integer.toString(1550 + 100), text(activity.attributeTexts[3]));
	}

	@Test
	public void aMissingTeamIsSixEmptySlotsAndEntriesAreReadLeniently() {
		// Without a stored team1, all six slots hold id "0" and the cost is "0".
		TeamActivity activity = start(null);
		for (Card card : activity.cards)
			assertEquals("0", card.cardId);
		assertEquals("0", text(activity.costText));

		// A three-field entry gets levelMode 1, a stage above the card's EX stages is lowered, a
		// four-digit 60xx id is the S card, and an unknown id leaves the slot empty.
		settings.edit().putString("team1", "101:50:3,6007:99:0:0,777:5:0:1," + EMPTY + "," + EMPTY + "," + EMPTY).commit();
		// selectTeam rereads team1 from preferences without restarting the activity, so the edited
		// string takes effect.
		activity.selectTeam(1);
		assertEquals("101", activity.cards[0].cardId);
		assertEquals(1, activity.cards[0].levelMode);
		// The requested stage 3 comes back as 0.
		assertEquals(0, activity.cards[0].skillStage);
		// The stored 6007 is loaded with the id "S7".
		assertEquals("S7", activity.cards[1].cardId);
		assertEquals(0, activity.cards[1].levelMode);
		// Id 777 matches no card, so its slot falls back to id "0".
		assertEquals("0", activity.cards[2].cardId);
	}

	@Test
	public void theTabsSwitchBetweenTheTenTeams() {
		// Team 2 is stored before launch, so the tab switch has something to load.
		settings.edit().putString("team2", "201:60:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY).commit();
		TeamActivity activity = start("101:50:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY);
		assertEquals("101", activity.cards[0].cardId);

		// The second tab saves "team" as 2 and loads team2 into the slots.
		activity.actionButtons[1].performClick();
		assertEquals(2, settings.getInt("team", 1));
		assertEquals("201", activity.cards[0].cardId);

		// The top row opens teams 6 to 10, and then the rows swap their numbers.
		activity.actionButtons[5].performClick();
		assertEquals(6, settings.getInt("team", 1));
		assertEquals("0", activity.cards[0].cardId);
		// After the switch the first button reads "6" and the sixth reads "1".
		assertEquals("6", text(activity.actionButtons[0]));
		assertEquals("1", text(activity.actionButtons[5]));
		// The same button now leads back to team 1, with its first card reloaded.
		activity.actionButtons[5].performClick();
		assertEquals(1, settings.getInt("team", 1));
		assertEquals("101", activity.cards[0].cardId);
	}

	@Test
	public void aSlotPicksACardInTheCatalogueAndALongTapOpensTheViewer() {
		TeamActivity activity = start("101:50:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY);
		ShadowActivity shadow = shadowOf(activity);

		// Tapping slot 2 starts the card catalogue for a result, with mode 2, the slot index in
		// "x" and request code 0.
		activity.cardImageViews[2].performClick();
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(IconListActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(2, pick.intent.getIntExtra("mode", 0));
		assertEquals(2, pick.intent.getIntExtra("x", -1));
		assertEquals(0, pick.requestCode);
		// Clearing the recorded starts keeps the picker intent out of the later checks.
		shadow.clearNextStartedActivities();

		Card chosen = Card.findCard("202");
		// The picked card comes back at level 1, yet the slot shows and stores level 99.
		chosen.setLevel(1);
		Intent result = new Intent();
		result.putExtra("mCard", chosen);
		result.putExtra("x", 2);
		// receiveResult delivers the reply to the activity's result handler, and the returned "x"
		// names the slot to fill.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, result);
		assertEquals("202", activity.cards[2].cardId);
		assertEquals("Lv. 99", text(activity.countTexts[2]));
		assertTrue(settings.getString("team1", "").split(",")[2].startsWith("202:99:"));
		// The slot's copy of a max-level card keeps the max-level offsets of its text.
		Card max = Card.findCard("103");
		assertEquals(max.currentAttack, max.copy().currentAttack);

		// Empty slots ignore the long tap; a filled one opens the viewer at its place among filled slots.
		assertFalse(activity.cardImageViews[1].performLongClick());
		assertNull(shadow.getNextStartedActivity());
		assertTrue(activity.cardImageViews[2].performLongClick());
		Intent viewer = shadow.getNextStartedActivity();
		assertEquals(ShowCardsFragmentActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("mode", 0));
		// Filled slots are 0 and 2, so slot 2 opens the viewer at position 1 in mode 1.
		assertEquals(1, viewer.getIntExtra("position", -1));
	}

	@Test
	public void resetAsksFirstAndCancelKeepsTheTeam() {
		String team = "101:50:0:1,102:70:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY;
		TeamActivity activity = start(team);
		// Reset asks for confirmation in a dialog before it changes anything.
		activity.findViewById(R.id.linearLayoutReset).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("確定重設隊員?", text((android.widget.TextView) dialog.findViewById(R.id.textView)));
		// Cancel closes the dialog and leaves both the stored string and the loaded cards as they
		// were.
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(team, settings.getString("team1", ""));
		assertEquals("102", activity.cards[1].cardId);

		activity.findViewById(R.id.linearLayoutReset).performClick();
		// Confirm overwrites team1 with six EMPTY slots and clears the loaded cards.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
		assertEquals("0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1", settings.getString("team1", ""));
		assertEquals("0", activity.cards[1].cardId);
	}

	@Test
	public void thePortraitListsTheTeamSkillsAndAnIconOpensTheirCards() {
		TeamActivity activity = start(null);
		// The tip icon opens a dialog that lists the four team combos.
		activity.findViewById(R.id.imageViewTip).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		assertEquals(4, list.getAdapter().getCount());
		// Newest combo first: 聖闇對決 with cards 402, 502, 501.
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(text((android.widget.TextView) row.findViewById(R.id.textView1)).contains("聖光大天使"));
		// This combo has three cards, so its fourth icon is invisible.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.imageViewIcon4).getVisibility());
		// Tapping the second icon opens the viewer in mode 0 at position 1, with the combo's three
		// cards in "filterList".
		row.findViewById(R.id.imageViewIcon2).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowCardsFragmentActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(0, viewer.getIntExtra("mode", -1));
		assertEquals(1, viewer.getIntExtra("position", -1));
		java.util.ArrayList<Card> cards = viewer.getParcelableArrayListExtra("filterList");
		assertEquals("502", cards.get(1).cardId);
		assertEquals(3, cards.size());
	}

	@Test
	public void aComboShowsOnlyWhenAllItsCardsStandInTheTeam() {
		// Cards 101, 102 and 103 stand in slots 0 to 2, so the summary shows the combo heading and
		// the combo's line.
		TeamActivity activity = start("101:50:0:1,102:70:0:1,103:99:0:1," + EMPTY + "," + EMPTY + "," + EMPTY);
		String combo = "隊伍中同時有「蒼海見習劍士」、「蒼海劍士」及「蒼海劍聖」時";
		assertTrue(text(activity.teamSummaryView).contains("觸發的隊伍技能/組合技能"));
		assertTrue(text(activity.teamSummaryView).contains(combo));

		// With 103 moved into the friend slot the combo still shows, so that slot counts as part
		// of the team.
		settings.edit().putString("team1", "101:50:0:1,102:70:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + ",103:99:0:1").commit();
		activity.selectTeam(1);
		assertTrue(text(activity.teamSummaryView).contains(combo));

		// Without 103 both the combo line and the heading disappear.
		settings.edit().putString("team1", "101:50:0:1,102:70:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + "," + EMPTY).commit();
		activity.selectTeam(1);
		assertFalse(text(activity.teamSummaryView).contains(combo));
		assertFalse(text(activity.teamSummaryView).contains("觸發的隊伍技能"));
	}

	@Test
	public void aMemberTakesTheLeadersAttributeOnlyWhenLeaderAndFriendAreTheSame() {
		// A member with code 979 turns to the leader's attribute under the same leader and friend.
		String[] record = MainActivity.stringFromJNI().split("@@@")[4].split("###");
		record[0] = "979";
		record[49] = "979";
		record[6] = "99";
		AppPaths.getInstance().insertCard(new Card(record, false));
		// Leader and friend are both 402, so member 979 gets hpStat 3, a mention in the summary
		// and a drawn frame, while attributeTexts[1] stays "0".
		TeamActivity activity = start("402:99:0:1,979:99:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + ",402:99:0:1");
		assertEquals(3, activity.cards[1].hpStat);
		assertTrue(text(activity.teamSummaryView).contains("No.979"));
		assertTrue(shows(activity.cardFrames[1]));
		assertEquals("0", text(activity.attributeTexts[1]));

		// A different friend (401) returns the member to hpStat 1, with no mention and no frame.
		settings.edit().putString("team1", "402:99:0:1,979:99:0:1," + EMPTY + "," + EMPTY + "," + EMPTY + ",401:99:0:1").commit();
		activity.selectTeam(1);
		assertEquals(1, activity.cards[1].hpStat);
		assertFalse(text(activity.teamSummaryView).contains("No.979"));
		assertFalse(shows(activity.cardFrames[1]));
	}
}
