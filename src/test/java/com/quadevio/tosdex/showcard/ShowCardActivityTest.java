/*
 * Robolectric tests of ShowCardActivity, the page for a single card. Each test loads the native
 * sample rows into the shared database. It then starts the activity with one Card under the
 * "mCard" extra and reads the activity's view fields, either right after setup or after clicks on
 * its icons. Every call to show() reloads the tables and builds a new activity. A test that calls
 * it twice, as the EX test does, therefore gets two independent pages.
 */
package com.quadevio.tosdex.showcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The drawn-card page on the sample cards, started as DrawCardActivity.openShowCard starts it:
 * the card of the draw pool under "mCard".
 */
@RunWith(RobolectricTestRunner.class)
public class ShowCardActivityTest {

	/** Fills tables Card, Leader and Normal as MainActivity.loadCards, loadLeaders and loadNormalData do. */
	private static void loadSampleData() {
		// Each table is cleared before its rows go in, so a second load in the same test starts
		// from an empty table.
		AppPaths.getInstance().clearCard();
		// The native string holds rows joined by "@@@", with each row's fields joined by "###".
		// Each row becomes one Card, built with false as its second argument.
		for (String row : MainActivity.stringFromJNI().split("@@@")) {
			AppPaths.getInstance().insertCard(new Card(row.split("###"), false));
		}
		AppPaths.getInstance().clearLeader();
		for (String row : MainActivity.leaderFromJNI().split("@@@")) {
			String[] data = row.split("###");
			// Only the first three fields of a leader row are stored. A row with fewer than three
			// fields would throw ArrayIndexOutOfBoundsException here.
			AppPaths.getInstance().insertLeader(data[0], data[1], data[2]);
		}
		AppPaths.getInstance().clearNormal();
		for (String row : MainActivity.normalFromJNI().split("@@@")) {
			String[] d = row.split("###");
			// Normal rows need at least seven fields, and fields 0 to 6 are passed in order.
			AppPaths.getInstance().insertNormal(d[0], d[1], d[2], d[3], d[4], d[5], d[6]);
		}
	}

	private static ShowCardActivity show(String cardId) {
		loadSampleData();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowCardActivity.class);
		// The card is looked up after the load, so it comes from the rows just inserted. It
		// travels to the activity as a Parcelable extra.
		intent.putExtra("mCard", Card.findCard(cardId));
		// setup() runs create, start, resume and visible, so the views are filled before any
		// assertion reads them.
		return Robolectric.buildActivity(ShowCardActivity.class, intent).setup().get();
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	@Test
	public void showsTheDrawnCardAtLevelOne() {
		ShowCardActivity activity = show("103");
		assertEquals("蒼海劍聖", text(activity.cardName));
		assertEquals("No. 103", text(activity.numberText));
		// The level text keeps a trailing space, and the maximum is a separate view that starts
		// with "/".
		assertEquals("1 ", text(activity.levelText));
		assertEquals("/99", text(activity.maxLevelText));
		assertEquals("1100", text(activity.hpText));
		assertEquals("520", text(activity.attackText));
		assertEquals("160", text(activity.recoverText));
		assertEquals("12", text(activity.costText));
		assertEquals("人類", text(activity.raceText));
		// the leader skill's name, then its text
		assertEquals("蒼海之誓", text(activity.characterName));
		assertEquals("水屬性攻擊力 2 倍", text(activity.detailText));
		assertEquals("深海劍域", text(activity.skillName));
		assertEquals("所有符石轉化為水符石；水屬性攻擊力 2 倍", text(activity.skillDescription));
		assertEquals("8", text(activity.statOne));
		assertEquals("15", text(activity.statTwo));
		assertNotNull(activity.frameBackground.getDrawable());
		assertNotNull(activity.rarityIcon.getDrawable());
		assertNotNull(activity.typeIcon.getDrawable());
		// Card 103 has no transformed form, so the change icon is removed from the layout and not
		// merely hidden.
		assertEquals(View.GONE, activity.changeIcon.getVisibility());
	}

	@Test
	public void theActionIconCyclesTheSkillSlots() {
		ShowCardActivity activity = show("502");
		// Card 502's skill name carries five leading spaces, unlike card 103's. The expected
		// strings keep those spaces exactly.
		assertEquals("     闇夜詛咒", text(activity.skillName));
		activity.actionIcon.performClick();
		assertEquals("     魔王降臨", text(activity.skillName));
		assertEquals("12", text(activity.statOne));
		// A second click wraps back to the first name, which shows that this card has exactly two
		// skill slots.
		activity.actionIcon.performClick();
		assertEquals("     闇夜詛咒", text(activity.skillName));
	}

	@Test
	public void theChangeIconSwapsToTheTransformedCard() {
		ShowCardActivity activity = show("202");
		assertEquals(View.VISIBLE, activity.changeIcon.getVisibility());
		// The click replaces the shown card in place with card 204, and the level is reset to 1.
		activity.changeIcon.performClick();
		assertEquals("赤焰炎龍・龍化", text(activity.cardName));
		assertEquals("No. 204", text(activity.numberText));
		assertEquals("1 ", text(activity.levelText));
		assertEquals("龍魂解放", text(activity.skillName));
	}

	@Test
	public void exButtonsOpenTheExListOnlyForCardsWithExStages() {
		ShowCardActivity activity = show("103");
		activity.exButton3.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The EX list for card 103 has four rows.
		assertEquals(4, ((ListView) dialog.findViewById(R.id.listView1)).getAdapter().getCount());
		dialog.findViewById(R.id.buttonConfirm).performClick();
		assertFalse(dialog.isShowing());

		// show() reloads the data and builds a fresh activity. Card 502 has no EX stages, so its
		// first EX button is GONE.
		assertEquals(View.GONE, show("502").exButton1.getVisibility());
	}

	@Test
	public void aTapAfterHalfASecondClosesThePageWithItsSound() {
		ShowCardActivity activity = show("301");
		// performClick returns true only when a click listener ran. False here shows that the root
		// has no listener yet.
		assertFalse(activity.rootLayout.performClick());
		// After the main looper idles for 500 ms, a listener is attached, so the next tap is
		// handled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(activity.rootLayout.performClick());
		// The tap plays R.raw.pick on the activity's SoundPool and then finishes the activity.
		assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.pick));
		assertTrue(activity.isFinishing());
	}
}
