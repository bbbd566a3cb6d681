/*
 * Robolectric tests of ShowCardsFragmentActivity, the paged card viewer, and of the
 * CardDetailFragment pages it holds. Before each test, the shared tables are cleared and refilled
 * by MainActivity's own private loaders, called through reflection. Each test builds the viewer
 * from an Intent in mode 0, 1 or 2 and reads the current page through the pager adapter. Taps are
 * checked in one of two ways: by the next activity started, plainly or for a result, or by the
 * latest dialog shown. In mode 1 the viewer reads the cards of a TeamActivity built earlier in the
 * test, so that activity is set up first.
 */
package com.quadevio.tosdex.showcards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.config.TosDatabase;
import com.quadevio.tosdex.iconlist.IconListActivity;
import com.quadevio.tosdex.rounddata.RoundDataListActivity;
import com.quadevio.tosdex.team.TeamActivity;
import com.quadevio.tosdex.tools.BoardSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The card viewer on the sample cards of my-jni, started with the extras its callers build: the
 * catalogue (mode 2, cardIDList), a team slot (mode 1), the skill dialogs and its own links (mode 0,
 * filterList).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCardsFragmentActivityTest {

	/**
	 * The application that started activities are recorded on, and whose "setting" preferences
	 * hold the saved team.
	 */
	private Application app;

	/** Fills the tables the viewer reads through MainActivity's own loaders, as RebuildDataTask does. */
	@Before
	public void loadSampleData() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TosDatabase db = AppPaths.getInstance();
		// All six tables are emptied before any loader runs, so rows left over from an earlier
		// test cannot mix in.
		db.clearCard();
		db.clearNormal();
		db.clearLeader();
		db.clearTeamCombo();
		db.clearSpace();
		db.clearStory();
		// The activity is only constructed, not created, so none of its lifecycle code runs. Only
		// the six loaders below touch it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		// The loaders run in this fixed order: cards, normal skills, leaders, team combos, spaces,
		// story.
		for (String loader : new String[] { "loadCards", "loadNormalData", "loadLeaders", "loadTeamCombos", "loadSpaces", "loadStory" }) {
			Method m = MainActivity.class.getDeclaredMethod(loader);
			// getDeclaredMethod finds a loader whatever its access modifier, and setAccessible
			// lets invoke call it.
			m.setAccessible(true);
			m.invoke(main);
		}
	}

	private ShowCardsFragmentActivity start(Intent intent) {
		ShowCardsFragmentActivity activity = Robolectric.buildActivity(ShowCardsFragmentActivity.class, intent).setup().get();
		// Idling the main looper runs the work the pager posted during setup, so the current
		// page's views are bound before the test reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** A viewer on these cards in mode 0, as the package's own links open it. */
	private ShowCardsFragmentActivity startOn(int position, boolean canClose, Card... cards) {
		Intent intent = new Intent(app, ShowCardsFragmentActivity.class);
		// In mode 0 the cards travel as a Parcelable list, and position selects the page the
		// viewer opens on.
		intent.putExtra("filterList", new ArrayList<Card>(Arrays.asList(cards)));
		intent.putExtra("mode", 0);
		intent.putExtra("position", position);
		// canClose decides whether the viewer shows its close button and passes result 99 on to
		// its own caller.
		intent.putExtra("canClose", canClose);
		return start(intent);
	}

	private CardDetailFragment page(ShowCardsFragmentActivity activity) {
		// Returns the fragment the adapter holds for the current pager index. The test assumes the
		// adapter kept that page.
		return activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem());
	}

	private Intent nextStarted(Class<?> expected) {
		// Each call takes the next recorded start off the queue. If nothing was started, the
		// intent is null and the next line throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ArrayList<String> ids(Intent intent) {
		ArrayList<String> ids = new ArrayList<String>();
		// The list comes back as Parcelables, so each element is cast back to Card to read its id.
		for (Object card : intent.getParcelableArrayListExtra("filterList"))
			ids.add(((Card) card).cardId);
		return ids;
	}

	private TextView dialogTitle() {
		// Dialog titles are read from R.id.textView1 of whichever dialog was shown last.
		return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
	}

	@Test
	public void catalogueOpensAtItsPositionAndSwipes() {
		Intent intent = new Intent(app, ShowCardsFragmentActivity.class);
		// Mode 2 takes plain id strings in cardIDList instead of Card objects.
		intent.putExtra("mode", 2);
		intent.putStringArrayListExtra("cardIDList", new ArrayList<String>(Arrays.asList("101", "102", "103")));
		// Position 1 of ["101", "102", "103"] opens the viewer on card 102.
		intent.putExtra("position", 1);
		ShowCardsFragmentActivity activity = start(intent);
		assertEquals("卡片資料", activity.titleView.getText().toString());
		assertEquals(View.GONE, activity.settingButton.getVisibility());
		assertEquals(View.GONE, activity.closeButton.getVisibility());
		assertEquals("蒼海劍士", page(activity).titleText.getText().toString());
		activity.viewPager.setCurrentItem(2);
		// The swipe to index 2 only binds its page after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No. 103", page(activity).numberText.getText().toString());
	}

	@Test
	public void closeButtonSendsResult99UpTheViewersThatMayClose() {
		// The previous form opens a viewer that may close.
		ShowCardsFragmentActivity first = startOn(0, false, Card.findCard("102"));
		assertEquals("前一階:", page(first).preEvolveText.getText().toString());
		page(first).preEvolveIcon.performClick();
		// The pre-evolve page was started for a result, so the test reads it from the for-result
		// queue.
		Intent opened = shadowOf(first).getNextStartedActivityForResult().intent;
		assertEquals(Arrays.asList("101"), ids(opened));
		assertTrue(opened.getBooleanExtra("canClose", false));

		// A second viewer is built from the exact Intent the first one sent, extras included.
		ShowCardsFragmentActivity second = start(opened);
		assertEquals(View.VISIBLE, second.closeButton.getVisibility());
		second.closeButton.performClick();
		// The close button sets result code 99 and finishes this viewer.
		assertEquals(99, shadowOf(second).getResultCode());
		assertTrue(second.isFinishing());

		// The first viewer was opened without canClose: it stays. One opened with it passes 99 on.
		shadowOf(first).receiveResult(opened, 99, null);
		// The first viewer got 99 but was started with canClose false, so it keeps running.
		assertFalse(first.isFinishing());
		// This viewer was opened with canClose true, so a 99 coming back from the viewer it opens
		// must finish it with 99 as well.
		ShowCardsFragmentActivity middle = start(opened);
		page(middle).evolveIcon.performClick();
		// The evolve icon opens the panel, and the target icon then starts a third viewer for a
		// result.
		page(middle).evolveTargetIcon.performClick();
		Intent third = shadowOf(middle).getNextStartedActivityForResult().intent;
		shadowOf(middle).receiveResult(third, 99, null);
		assertEquals(99, shadowOf(middle).getResultCode());
		assertTrue(middle.isFinishing());
	}

	@Test
	public void teamLevelEditorChangesTheSlotCardsAndSavesTheTeam() {
		// TeamActivity is created first because the mode 1 viewer reads and writes its cards
		// array.
		TeamActivity team = Robolectric.buildActivity(TeamActivity.class, new Intent(app, TeamActivity.class)).setup().get();
		team.cards[0] = Card.findCard("103");
		// Slot 1 is left empty, so the filled slots are 0 and 2.
		team.cards[2] = Card.findCard("402");
		// As a long tap on slot 2 opens it: position counts filled slots only.
		Intent intent = new Intent(app, ShowCardsFragmentActivity.class);
		// With slots 0 and 2 filled, filled-slot index 1 is team.cards[2], which is card 402.
		intent.putExtra("position", 1);
		intent.putExtra("mode", 1);
		ShowCardsFragmentActivity activity = start(intent);
		assertEquals("卡片等級設定", activity.titleView.getText().toString());
		assertEquals("聖光大天使", page(activity).titleText.getText().toString());

		activity.settingButton.performClick();
		assertEquals(View.VISIBLE, activity.rightPanel.getVisibility());
		// Card 402 opens at its maximum level, shown as current over maximum.
		assertEquals("Lv. 99/99", activity.levelView.getText().toString());
		assertEquals(View.VISIBLE, activity.exOverButton.getVisibility());

		// Progress starts at zero, so progress 49 gives level 50. The new level is written to the
		// team card itself.
		shadowOf(activity.levelSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.levelSeekBar, 49, true);
		assertEquals(50, team.cards[2].level);
		// The page's level text may carry padding, so it is trimmed before comparison.
		assertEquals("50", page(activity).levelText.getText().toString().trim());

		// EX: a slot sets its stage, the same slot again clears it, EX-O sets stage 5 at max level.
		activity.exButton2.performClick();
		assertEquals(2, team.cards[2].skillStage);
		// The saved team entry is id:level:skillStage:levelMode. Here that gives card 402, level
		// 50, stage 2 and mode 1.
		assertTrue(savedTeam().contains("402:50:2:1,"));
		activity.exButton2.performClick();
		assertEquals(0, team.cards[2].skillStage);
		activity.exOverButton.performClick();
		assertEquals(5, team.cards[2].skillStage);
		// Setting EX-O also raises the level to 99.
		assertEquals(99, team.cards[2].level);
		activity.exOverButton.performClick();
		assertEquals(0, team.cards[2].skillStage);

		// Max EX flips the level mode and back.
		activity.maxExButton.performClick();
		assertEquals(0, team.cards[2].levelMode);
		// After EX-O is cleared the level stays 99. Max EX sets levelMode to 0, so the entry
		// becomes "402:99:0:0,".
		assertTrue(savedTeam().contains("402:99:0:0,"));
		activity.maxExButton.performClick();
		assertEquals(1, team.cards[2].levelMode);

		// The panel follows the page: card 103 has EX 1-4 but no EX-O.
		activity.viewPager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.exButton1.getVisibility());
		// EX-O is INVISIBLE rather than GONE here, so it keeps its place in the panel.
		assertEquals(View.INVISIBLE, activity.exOverButton.getVisibility());

		// After a rotation the restored pages still take the EX buttons.
		ActivityController<ShowCardsFragmentActivity> turned = Robolectric.buildActivity(ShowCardsFragmentActivity.class, intent).setup();
		turned.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		turned.get().exButton2.performClick();
		// A restored page still writes its stage to team.cards[2].
		assertEquals(2, team.cards[2].skillStage);
	}

	private String savedTeam() {
		// The team is saved as a string under "team1" in the "setting" preferences. The default is
		// empty.
		return app.getSharedPreferences("setting", Activity.MODE_PRIVATE).getString("team1", "");
	}

	@Test
	public void cardPageShowsTheCardWithItsSkills() {
		Card card = Card.findCard("103");
		ShowCardsFragmentActivity activity = startOn(0, false, card);
		CardDetailFragment page = page(activity);
		assertEquals("蒼海劍聖", page.titleText.getText().toString());
		assertEquals("No. 103", page.numberText.getText().toString());
		// The page fits the window: its number, at the bottom, lies inside it.
		int[] at = new int[2];
		page.numberText.getLocationInWindow(at);
		// The number view's bottom edge, in window coordinates, must not pass the decor view's
		// height.
		assertTrue(at[1] + page.numberText.getHeight() <= activity.getWindow().getDecorView().getHeight());
		assertEquals("人類", page.raceText.getText().toString());
		assertEquals("12", page.costText.getText().toString());
		assertEquals("最大", page.maxLevelText.getText().toString());
		// HP at max level in level mode 1: 2800 + max-EX offset 150 + stage bonus 200.
		assertEquals("3150", page.hpText.getText().toString());
		// Stage 4 reaches the EX active skill, in yellow; EX 3 takes one turn off its cooldowns of 8 and 14.
		assertEquals("深海劍域・極", page.skillNameText.getText().toString());
		assertEquals(0xffffff00, page.skillNameText.getCurrentTextColor());
		assertEquals("7", page.turnText.getText().toString());
		assertEquals("13", page.turnMaxText.getText().toString());
		// This card has one active skill, so the icon that cycles skills is GONE.
		assertEquals(View.GONE, page.skillIcon.getVisibility());
		// Stage 4 reaches the EX leader skill named in EX 2; stage 1 shows the base skills.
		assertEquals("蒼海劍魂", page.secondSkillName.getText().toString());
		// The stage is changed on the Card object, and a new viewer gets it through the Parcelable
		// extra, so the change is seen from the start.
		card.setSkillLevel(1);
		page = page(startOn(0, false, card));
		assertEquals("蒼海之誓", page.secondSkillName.getText().toString());
		assertEquals("深海劍域", page.skillNameText.getText().toString());
		assertEquals(0xffffffff, page.skillNameText.getCurrentTextColor());
	}

	@Test
	public void buttonsShowOnlyForWhatTheCardHas() {
		// Card 101 has no EX stages, skins, other forms or story, but it does have drops and team
		// combos.
		CardDetailFragment page = page(startOn(0, false, Card.findCard("101")));
		assertEquals(View.GONE, page.maxExIcon.getVisibility());
		assertEquals(View.GONE, page.exSlot1.getVisibility());
		assertEquals(View.GONE, page.exBigButton.getVisibility());
		assertEquals(View.GONE, page.changeSkinButton.getVisibility());
		assertEquals(View.GONE, page.changeIcon.getVisibility());
		assertEquals(View.GONE, page.combineIcon.getVisibility());
		assertEquals(View.GONE, page.preEvolveIcon.getVisibility());
		assertEquals(View.VISIBLE, page.dropIcon.getVisibility());
		assertEquals(View.VISIBLE, page.teamComboIcon.getVisibility());
		assertEquals(View.GONE, page.storyIcon.getVisibility());
		// A rebind to a card that has them shows them again.
		page.card = Card.findCard("402");
		// Rebinding the same fragment to card 402 must set visibility both ways, turning views
		// back on as well as off.
		page.bindData();
		assertEquals(View.VISIBLE, page.maxExIcon.getVisibility());
		assertEquals(View.VISIBLE, page.exSlot4.getVisibility());
		assertEquals(View.VISIBLE, page.exBigButton.getVisibility());
		// Card 402 has no drop data, so the drop icon that was VISIBLE for card 101 is now GONE.
		assertEquals(View.GONE, page.dropIcon.getVisibility());
	}

	@Test
	public void infoStoryComboAndExDialogsOpen() {
		CardDetailFragment page = page(startOn(0, false, Card.findCard("103")));
		page.moreButton.performClick();
		assertEquals("卡牌資訊", dialogTitle().getText().toString());
		page.storyIcon.performClick();
		assertEquals("蒼海劍聖", dialogTitle().getText().toString());
		Dialog story = ShadowDialog.getLatestDialog();
		page.teamComboIcon.performClick();
		// The team combo dialog replaces the story dialog as the latest one. Its title is not
		// checked.
		assertTrue(ShadowDialog.getLatestDialog() != story);
		page.maxExIcon.performClick();
		assertEquals("雙滿級強化", dialogTitle().getText().toString());

		page.exSlot3.performClick();
		assertEquals("昇華能力", dialogTitle().getText().toString());
		// Card 103's EX dialog lists four stages, the same count the single-card page shows.
		assertEquals(4, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonExStage).performClick();
		Intent stage = nextStarted(RoundDataListActivity.class);
		assertEquals("蒼海劍聖昇華關卡", stage.getStringExtra("title"));
		// The stage list is titled with the card name plus a suffix, and here it is started with
		// an empty dataDic.
		assertEquals("{}", stage.getStringExtra("dataDic"));

		page = page(startOn(0, false, Card.findCard("402")));
		page.exBigButton.performClick();
		assertEquals("極限突破能力", dialogTitle().getText().toString());
		Button breakStage = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.buttonExStage);
		// For the limit-break dialog the same stage button is relabelled.
		assertEquals("突破關卡", breakStage.getText().toString());
		breakStage.performClick();
		assertEquals("聖光大天使極限突破", nextStarted(RoundDataListActivity.class).getStringExtra("title"));
	}

	@Test
	public void skinsListOpensTheViewerOnTheChosenSkin() {
		ShowCardsFragmentActivity activity = startOn(0, false, Card.findCard("103"));
		page(activity).changeSkinButton.performClick();
		ListView skins = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		// Card 103 has two skins. Tapping row 1 opens a viewer on both skins at index 1.
		assertEquals(2, skins.getAdapter().getCount());
		skins.performItemClick(null, 1, 1);
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Arrays.asList("103", "104"), ids(opened));
		assertEquals(1, opened.getIntExtra("position", -1));
	}

	@Test
	public void changeAndCombineSwitchTheFormInPlace() {
		CardDetailFragment page = page(startOn(0, false, Card.findCard("202")));
		assertEquals(View.VISIBLE, page.changeIcon.getVisibility());
		page.changeIcon.performClick();
		assertEquals("赤焰炎龍・龍化", page.titleText.getText().toString());
		// Changing form rebinds the same page and shows the flash overlay.
		assertEquals(View.VISIBLE, page.flashOverlay.getVisibility());

		page = page(startOn(0, false, Card.findCard("301")));
		assertEquals(View.VISIBLE, page.combineIcon.getVisibility());
		page.combineIcon.performClick();
		assertEquals("森羅花神", page.titleText.getText().toString());
		// The combine icon toggles: a second tap returns to the base card.
		page.combineIcon.performClick();
		assertEquals("翠葉妖精", page.titleText.getText().toString());
	}

	@Test
	public void oneEvolutionTargetTogglesItsPanel() {
		ShowCardsFragmentActivity activity = startOn(0, false, Card.findCard("102"));
		CardDetailFragment page = page(activity);
		// With one evolution target, the evolve icon switches the label between targets and
		// materials, and no dialog opens.
		assertEquals("可解放成:", page.evolveLabelText.getText().toString());
		page.evolveIcon.performClick();
		assertEquals("解放需求素材:", page.evolveLabelText.getText().toString());
		assertEquals(View.VISIBLE, page.evolveTargetIcon.getVisibility());
		assertEquals(View.VISIBLE, page.racialIcon.getVisibility());
		page.materialIcons[0].performClick();
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A material icon opens a viewer on the materials followed by the target, here 901 then
		// 103. The tapped material gives the position, 0.
		assertEquals(Arrays.asList("901", "103"), ids(opened));
		assertEquals(0, opened.getIntExtra("position", -1));
		page.evolveTargetIcon.performClick();
		// The target icon opens the same list at index 1, the target's place after the single
		// material.
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("position", -1));
		page.racialIcon.performClick();
		assertEquals("蒼海劍士潛能解放", nextStarted(RoundDataListActivity.class).getStringExtra("title"));
		page.evolveIcon.performClick();
		assertEquals("可解放成:", page.evolveLabelText.getText().toString());
		// A second tap folds the panel back, and the target icon becomes INVISIBLE again.
		assertEquals(View.INVISIBLE, page.evolveTargetIcon.getVisibility());
	}

	@Test
	public void severalEvolutionTargetsListEachWithItsIcons() {
		ShowCardsFragmentActivity activity = startOn(0, false, Card.findCard("202"));
		CardDetailFragment page = page(activity);
		// Card 202 has two targets, so the evolve icon opens a dialog with one row per target
		// instead of the inline panel.
		assertEquals("派生:", page.evolveLabelText.getText().toString());
		page.evolveIcon.performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("異空轉生:", ((TextView) row.findViewById(R.id.textViewEvo)).getText().toString());
		row.findViewById(R.id.imageViewIcon6).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		// imageViewIcon6 in row 0 opens that row's cards 902, 903 and 203 at position 2, which is
		// card 203.
		assertEquals(Arrays.asList("902", "903", "203"), ids(opened));
		assertEquals(2, opened.getIntExtra("position", -1));
		row.findViewById(R.id.imageViewEvoStage).performClick();
		assertEquals("赤焰炎龍異空轉生", nextStarted(RoundDataListActivity.class).getStringExtra("title"));
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("變身:", ((TextView) second.findViewById(R.id.textViewEvo)).getText().toString());
		// The transform row has no stage to open, so its stage icon is INVISIBLE.
		assertEquals(View.INVISIBLE, second.findViewById(R.id.imageViewEvoStage).getVisibility());
	}

	@Test
	public void dropsSameSkillsAndSkillCycling() {
		CardDetailFragment page = page(startOn(0, false, Card.findCard("101")));
		page.dropIcon.performClick();
		Intent drop = nextStarted(RoundDataListActivity.class);
		assertEquals("掉落關卡一覽", drop.getStringExtra("title"));
		assertEquals("蒼海見習劍士", drop.getStringExtra("cardName"));
		page.skillNameText.performClick();
		Intent same = nextStarted(IconListActivity.class);
		// Mode 3 lists the cards sharing this active skill, found by its normalID.
		assertEquals(3, same.getIntExtra("mode", -1));
		assertEquals("1001", same.getStringExtra("normalID"));
		page.secondSkillName.performClick();
		Intent leader = nextStarted(IconListActivity.class);
		// Mode 4 lists the cards sharing the leader skill, found by its leader name.
		assertEquals(4, leader.getIntExtra("mode", -1));
		assertEquals("L01", leader.getStringExtra("leader_name"));

		page = page(startOn(0, false, Card.findCard("501")));
		assertEquals("     闇夜詛咒", page.skillNameText.getText().toString());
		page.skillIcon.performClick();
		// Card 501 has two active skills, and each tap on the skill icon moves to the next one,
		// wrapping around.
		assertEquals("     魔女之契", page.skillNameText.getText().toString());
		assertEquals("15", page.turnText.getText().toString());
		page.skillIcon.performClick();
		assertEquals("     闇夜詛咒", page.skillNameText.getText().toString());
	}

	@Test
	public void boardLinksOpenTheBoardInItsSize() {
		ShowCardsFragmentActivity activity = startOn(0, false, Card.findCard("101"));
		StringBuilder board = new StringBuilder();
		for (int i = 0; i < 30; i++)
			board.append(String.format("%03d", i % 12));
		assertEquals(30, openBoard(activity, board.toString()));
		for (int i = 0; i < 18; i++)
			board.append("027");
		assertEquals(48, openBoard(activity, board.toString()));
	}

	/** Taps the [board=...] link of a skill text and counts the cells of the board dialog. */
	private int openBoard(Activity activity, String board) {
		// BoardSpan turns the [board=...] markup into a Spanned whose link text is the tag's inner
		// text.
		Spanned text = BoardSpan.buildSpannable(activity, "轉換 [board=" + board + "]盤面[/board]");
		// The first ClickableSpan is clicked directly, as a tap on the link would do. The View
		// argument is only a placeholder target.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(new View(activity));
		// The board dialog puts one child per cell in relativeLayoutRoot, so the child count
		// equals the cell count.
		return ((RelativeLayout) ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayoutRoot)).getChildCount();
	}
}
