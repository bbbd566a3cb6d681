/*
 * Drives the draw simulator with real touch events on its card layout and checks the outcome
 * through Robolectric's SoundPool shadow, view state and the started Intent. setUp reloads the
 * Card table from MainActivity.stringFromJNI and builds the activity. It then advances the main
 * looper 1100 ms past the entry animation, so each test starts with the card ready to drag. A drag
 * is a down, move and up sequence whose distance is a fraction of the card layout's height: ending
 * at 0.6 opens ShowCardActivity with the drawn Card, while ending at 0.45 springs back.
 */
package com.quadevio.tosdex.drawcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showcard.ShowCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The draw simulator on the sample cards, started as the More menu's item 4 starts it (no extras).
 */
@RunWith(RobolectricTestRunner.class)
public class DrawCardActivityTest {

	private DrawCardActivity activity;
	private ShadowSoundPool sounds;
	/**
	 * Y of the last ACTION_DOWN, kept between touch calls so move and up events are measured from
	 * the same point.
	 */
	private float downY;

	/** Fills table Card as MainActivity.loadCards does. */
	static void loadSampleCards() {
		AppPaths.getInstance().clearCard();
		for (String row : MainActivity.stringFromJNI().split("@@@")) {
			AppPaths.getInstance().insertCard(new Card(row.split("###"), false));
		}
	}

	@Before
	public void setUp() {
		loadSampleCards();
		activity = Robolectric.buildActivity(DrawCardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DrawCardActivity.class)).setup().get();
		// The shadow records each playback by raw resource id, which is how beeps are counted.
		sounds = shadowOf(activity.soundPool);
		// past the entry animation and its beeps
		idle(1100);
	}

	private static void idle(long millis) {
		// Advances the looper clock, running the delayed animation steps and sound posts due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Sends one touch event to the card, at a fraction of the card layout's height below the touch-down point. */
	private void touch(int action, float drag) {
		Rect rect = new Rect();
		activity.cardNewImage.getGlobalVisibleRect(rect);
		if (action == MotionEvent.ACTION_DOWN) {
			// Two pixels below the top edge of the visible card image, so the down lands on the
			// card.
			downY = rect.top + 2;
		}
		// For example, with a 1000 px layout, drag 0.3 puts the move 300 px below the down point.
		float y = downY + drag * activity.cardLayout.getHeight();
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, rect.centerX(), y, 0);
		activity.cardLayout.dispatchTouchEvent(event);
		// The obtained event goes back to the pool once dispatched.
		event.recycle();
	}

	private Intent drawToTheEnd() {
		touch(MotionEvent.ACTION_DOWN, 0);
		touch(MotionEvent.ACTION_MOVE, 0.3f);
		touch(MotionEvent.ACTION_UP, 0.6f);
		// 2200 ms covers the reveal; after it, the activity has started the next screen.
		idle(2200);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static int colorOf(BitmapDrawable drawable) {
		Bitmap bitmap = drawable.getBitmap();
		// Takes the centre pixel and drops alpha, so two drawables compare by RGB alone.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}

	@Test
	public void entryAnimationBeepsFourTimesAndBackDoesNothing() {
		// The four beeps come from the entry animation, counted after setUp's 1100 ms.
		assertEquals(4, sounds.getResourcePlaybacks(R.raw.didi).size());
		assertTrue(activity.cardLayout.getAnimation() != null);
		// the light sweeps show
		assertEquals(View.VISIBLE, activity.lightLayoutRight.getVisibility());
		assertEquals(View.VISIBLE, activity.lightLayoutCenter.getVisibility());
		// Back during the screen leaves it running.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aShortDragBeepsAndSpringsBack() {
		// Forgetting the entry beeps so only beeps from this drag are counted.
		sounds.clearPlayed();
		touch(MotionEvent.ACTION_DOWN, 0);
		// Touch stays disabled from the down until the spring-back ends.
		assertFalse(activity.touchEnabled);
		touch(MotionEvent.ACTION_MOVE, 0.25f);
		touch(MotionEvent.ACTION_UP, 0.45f);
		idle(600);
		assertTrue(activity.touchEnabled);
		// one beep while dragging, then one per tenth of the drag on the way back
		assertEquals(3, sounds.getResourcePlaybacks(R.raw.didi).size());
		assertFalse(sounds.wasResourcePlayed(R.raw.get_card));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aDragPastHalfRevealsAndOpensTheDrawnCard() {
		Intent started = drawToTheEnd();
		assertTrue(sounds.wasResourcePlayed(R.raw.get_card));
		assertEquals(ShowCardActivity.class.getName(), started.getComponent().getClassName());
		Card drawn = started.getParcelableExtra("mCard");
		boolean inPool = false;
		// The drawn card must be one of Card.getCardList, matched by cardId.
		for (Card card : Card.getCardList()) {
			inPool |= card.cardId.equals(drawn.cardId);
		}
		assertTrue(inPool);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theCardBackFollowsTheDrawnCardsStars() {
		ArrayList<Card> pool = Card.getCardList();
		assertFalse(pool.isEmpty());
		for (Card card : pool) {
			// Every pooled card has a baseHp from 3 to 6, so the three back images below cover
			// every possible draw.
			assertTrue(card.cardId, card.baseHp >= 3 && card.baseHp <= 6);
		}

		Card drawn = drawToTheEnd().getParcelableExtra("mCard");
		int back = colorOf((BitmapDrawable) activity.cardNewImage.getDrawable());
		int expected = colorOf((BitmapDrawable) activity.getResources().getDrawable(
				drawn.baseHp >= 5 ? R.drawable.card_platinum : drawn.baseHp == 4 ? R.drawable.card_gold : R.drawable.card_sliver));
		assertEquals(expected, back);
		// only 4 stars and more get a bonus image under the art
		assertEquals(drawn.baseHp >= 4, ((ImageView) activity.backLayer.getChildAt(1)).getDrawable() != null);
	}
}
