/*
 * Drives CreateCardActivity under Robolectric, always opening it with the Intent that
 * MyCardListActivity builds for a tapped tile. From there it exercises the field edit dialogs, the
 * pick lists, the action menu, touch drags, the image pick-and-crop chain, saving through
 * MyCardDao and the Back prompt. The helpers share one sequence: click a view, fetch the latest
 * dialog from ShadowAlertDialog, act on it, then idle the main looper through
 * MyCardListActivityTest.settle so posted work has run before any assertion. State passes between
 * activities only through the card table and the card image files, and each test expects the table
 * to start empty.
 */
package com.quadevio.tosdex.createcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevio.libs.corpimage.CropImageActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The card editor, opened from the list as the list opens it: field dialogs, the lists, the EX
 * buttons, the skill pages, the photo and shadow layers, the action list and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateCardActivityTest {
	/**
	 * Application context used for database and path lookups, apart from the activities under
	 * test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** Opens the list and taps a tile: (0,0) is the add tile, (0,n) the n-th stored card. */
	private CreateCardActivity openFromList(int column) {
		MyCardListActivity list = Robolectric.buildActivity(MyCardListActivity.class,
				new Intent(context, MyCardListActivity.class)).setup().get();
		MyCardListActivityTest.settle();
		MyCardListActivityTest.tile(list, 0, column).performClick();
		// The list only records the start request; the editor is then built from that same Intent,
		// so it receives exactly the extras the list put in.
		Intent intent = shadowOf(list).getNextStartedActivity();
		CreateCardActivity activity = Robolectric.buildActivity(CreateCardActivity.class, intent).setup().get();
		// Settling after setup lets posted loading and layout work finish before the caller reads
		// any view.
		MyCardListActivityTest.settle();
		return activity;
	}

	/**
	 * Leaves the dialog open with the text typed in, so a caller can check the OK button before
	 * choosing; it relies on the field's click showing an AlertDialog that holds editTextFirst.
	 */
	private static AlertDialog edit(View field, String text) {
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextFirst)).setText(text);
		return dialog;
	}

	private static void editAndConfirm(View field, String text) {
		edit(field, text).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MyCardListActivityTest.settle();
	}

	private static void choose(View field, int row) {
		field.performClick();
		// The row is an index into whatever list that field's dialog shows, not a stored value.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
	}

	private static void menu(CreateCardActivity activity, String label) {
		activity.menuLayout.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Labels are matched against the items the dialog holds at that moment, because the menu
		// changes with the card's state (for example the one- or two-skill entry); the assert
		// message prints those items when the label is missing.
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		assertTrue(label + " in " + items, items.contains(label));
		shadowOf(dialog).clickOnItem(items.indexOf(label));
		MyCardListActivityTest.settle();
	}

	private static void drag(View view) {
		// Down at (50,50), a move to (80,70) and up there make one 30 by 20 pixel gesture sharing
		// one down time, enough to move a layer's stored offset away from zero.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 70, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 70, 0));
	}

	@Test
	public void editDialogWritesTheFieldAndOkFollowsTheLengthLimit() {
		CreateCardActivity activity = openFromList(0);
		// A fresh card from the add tile counts as saved, which is why Back on an untouched card
		// raises no prompt.
		assertTrue(activity.cardSaved);

		// 41 characters keep OK disabled and 40 enable it, so the limit is 40 inclusive;
		// cancelling afterwards leaves the name (held in typeCode) empty and the card still saved.
		AlertDialog dialog = edit(activity.nameText, "12345678901234567890123456789012345678901");
		assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		((EditText) dialog.findViewById(R.id.editTextFirst)).setText("1234567890123456789012345678901234567890");
		assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("", activity.card.typeCode);
		assertTrue(activity.cardSaved);

		editAndConfirm(activity.nameText, "My Card");
		assertEquals("My Card", activity.card.typeCode);
		assertEquals("My Card", activity.nameText.getText().toString());
		// Only a confirmed edit clears cardSaved.
		assertFalse(activity.cardSaved);

		// Both an empty HP and an 11-digit HP, larger than an int can hold, are shown as 0 rather
		// than failing.
		editAndConfirm(activity.hpText, "");
		assertEquals("0", activity.hpText.getText().toString());
		editAndConfirm(activity.hpText, "99999999999");
		assertEquals("0", activity.hpText.getText().toString());
		// With the maximum set to 99 and the current level to 99, the level is stored as 99 and
		// the maximum field shows the fixed label instead of the number.
		editAndConfirm(activity.levelMaxText, "99");
		editAndConfirm(activity.levelNowText, "99");
		assertEquals(99, activity.card.level);
		assertEquals("最大", activity.levelMaxText.getText().toString());
	}

	@Test
	public void typeStarsAndRaceComeFromTheirLists() {
		CreateCardActivity activity = openFromList(0);

		// The type pick stores its row index unchanged (row 3 gives hpStat 3), while the star pick
		// adds one (row 5 gives baseHp 6).
		choose(activity.typeIcon, 3);
		assertEquals(3, activity.card.hpStat);
		choose(activity.levelIcon, 5);
		assertEquals(6, activity.card.baseHp);
		// Row 4 of the race list gives 龍類 in both the card and the text, and also sets the race
		// icon's background.
		choose(activity.raceText, 4);
		assertEquals("龍類", activity.card.race);
		assertEquals("龍類", activity.raceText.getText().toString());
		assertNotNull(activity.raceIcon.getBackground());
		assertFalse(activity.cardSaved);
	}

	@Test
	public void exButtonsAndTheSecondSkillPageFollowTheActionList() {
		CreateCardActivity activity = openFromList(0);
		// A new card starts with the EX buttons hidden and a skill icon without a listener, which
		// is the one-skill state.
		assertEquals(View.GONE, activity.exButton1.getVisibility());
		assertFalse(activity.skillIcon.hasOnClickListeners());

		menu(activity, "更改為可昇華");
		assertEquals(View.VISIBLE, activity.exButton3.getVisibility());
		// Tapping the button of the current stage again resets the stage, so the buttons toggle:
		// 3, then 3 again gives 0, then 2 gives 2.
		activity.exButton3.performClick();
		assertEquals(3, activity.card.skillStage);
		activity.exButton3.performClick();
		assertEquals(0, activity.card.skillStage);
		activity.exButton2.performClick();
		assertEquals(2, activity.card.skillStage);
		// Turning EX off writes 無 into sideEffectD and hides the buttons.
		menu(activity, "更改為不可昇華");
		assertEquals("無", activity.card.sideEffectD);
		assertEquals(View.GONE, activity.exButton2.getVisibility());

		editAndConfirm(activity.skillNameText, "first");
		// After switching to two skills, one icon tap sets levelMode to 2 and later edits go to
		// the second skill: its name lands in skillTextB and the CD text 07 is stored as 7 in
		// maxCooldown.
		menu(activity, "更改為雙技能");
		activity.skillIcon.performClick();
		assertEquals(2, activity.levelMode);
		editAndConfirm(activity.skillNameText, "second");
		editAndConfirm(activity.skillCdText, "07");
		assertEquals("second", activity.card.skillTextB);
		assertEquals("7", activity.myCard.maxCooldown);
		// In two-skill mode the name is shown behind five spaces, and a second icon tap brings
		// back the first skill's name.
		assertEquals("     second", activity.skillNameText.getText().toString());
		activity.skillIcon.performClick();
		assertEquals("     first", activity.skillNameText.getText().toString());

		// Going back to one skill clears skillTextB, drops the five-space prefix and removes the
		// icon's listener.
		menu(activity, "更改為單技能");
		assertEquals("", activity.card.skillTextB);
		assertEquals("first", activity.skillNameText.getText().toString());
		assertFalse(activity.skillIcon.hasOnClickListeners());
	}

	@Test
	public void dragMovesOnlyTheLayerTheSwitchChose() {
		CreateCardActivity activity = openFromList(0);

		// In the starting state only the photo layer follows drags, so dragging the shadow leaves
		// shadowX at 0.
		drag(activity.shadowView);
		assertEquals(0f, activity.myCard.shadowX, 0f);
		drag(activity.photoView);
		assertNotEquals(0f, activity.myCard.imageX, 0f);
		assertFalse(activity.cardSaved);

		float imageX = activity.myCard.imageX;
		// One tap of switchTarget moves drags to the shadow layer and shows a toast; after it
		// photo drags leave imageX as it was and shadow drags move shadowX.
		activity.switchTarget.performClick();
		assertEquals("伸拉影子模式", ShadowToast.getTextOfLatestToast());
		drag(activity.photoView);
		drag(activity.shadowView);
		assertEquals(imageX, activity.myCard.imageX, 0f);
		assertNotEquals(0f, activity.myCard.shadowX, 0f);
	}

	@Test
	public void newPictureGoesThroughTheCropScreenAndIsSavedWithTheCard() throws Exception {
		CreateCardActivity activity = openFromList(0);
		// A blank 300 by 200 PNG in the cache directory is the file the pick result points to.
		File picked = new File(context.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picked);
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		menu(activity, "更換圖片");
		// The menu entry starts a GET_CONTENT pick for a result, and handing back the file's Uri
		// makes the editor start the crop screen next.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		// The crop screen is told to write temp.png in the app temp path; it is built from that
		// Intent, and its confirm button finishes with RESULT_OK, whose result Intent is passed
		// back to the editor.
		assertEquals(AppPaths.getTempPath(activity) + "temp.png", crop.intent.getStringExtra("path"));
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		MyCardListActivityTest.settle();
		cropper.findViewById(R.id.buttonConfirm).performClick();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		// imageUnchanged turns false only once the crop result arrives.
		assertFalse(activity.imageUnchanged);

		menu(activity, "儲存");
		assertEquals("儲存完成", ShadowToast.getTextOfLatestToast());
		// Saving stores the image under the card path named after the row id: imageName equals id,
		// and that file exists.
		List<Map<String, String>> rows = new MyCardDao(context).queryAllCards();
		assertEquals(1, rows.size());
		assertEquals(rows.get(0).get("id"), rows.get(0).get("imageName"));
		assertTrue(new File(AppPaths.getMyCardPath(context) + rows.get(0).get("imageName")).exists());

		menu(activity, "輸出至相簿");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(context.getString(R.string.card_allready_save_to)));
		// not pinched, the picture reopens at the scale and place it was shown and saved at
		assertEquals(activity.photoView.getImageMatrix(), openFromList(1).photoView.getImageMatrix());
	}

	@Test
	public void saveThenReloadKeepsEveryFieldForOneAndTwoSkillCards() {
		CreateCardActivity activity = openFromList(0);
		// Fields are edited in array order, each through its own dialog, and are matched by index
		// against the expected text after reload.
		View[] fields = {activity.nameText, activity.sizeText, activity.levelNowText, activity.levelMaxText,
				activity.hpText, activity.attackText, activity.restoreText, activity.skillNameText, activity.skillCdText,
				activity.skillLevelText, activity.skillDescText, activity.leaderNameText, activity.leaderDescText,
				activity.cardNumText};
		String[] values = {"Dragon", "12", "5", "50", "3000", "1500", "700", "Fire Breath", "8", "最大", "Burns all",
				"Leader", "Leads well", "1234"};
		for (int i = 0; i < fields.length; i++) {
			editAndConfirm(fields[i], values[i]);
		}
		// Type row 1, star row 4 and race row 8 are picked, then EX stage 4 through exButton4,
		// then the second skill is filled in.
		choose(activity.typeIcon, 1);
		choose(activity.levelIcon, 4);
		choose(activity.raceText, 8);
		menu(activity, "更改為可昇華");
		activity.exButton4.performClick();
		menu(activity, "更改為雙技能");
		activity.skillIcon.performClick();
		editAndConfirm(activity.skillNameText, "Second");
		editAndConfirm(activity.skillDescText, "Second effect");
		editAndConfirm(activity.skillCdText, "9");
		editAndConfirm(activity.skillLevelText, "4");
		menu(activity, "儲存");
		assertTrue(activity.cardSaved);

		// Column 1 of row 0 is the card just saved, because the add tile takes column 0.
		CreateCardActivity reloaded = openFromList(1);
		TextView[] shown = {reloaded.nameText, reloaded.sizeText, reloaded.levelNowText, reloaded.levelMaxText,
				reloaded.hpText, reloaded.attackText, reloaded.restoreText, reloaded.skillNameText, reloaded.skillCdText,
				reloaded.skillLevelText, reloaded.skillDescText, reloaded.leaderNameText, reloaded.leaderDescText,
				reloaded.cardNumText};
		// Reloaded text differs from what was typed only in how it is shown: the current level
		// gets a trailing space, the maximum a leading slash, and the first skill name the
		// five-space prefix of two-skill mode.
		String[] expected = {"Dragon", "12", "5 ", "/50", "3000", "1500", "700", "     Fire Breath", "8", "最大",
				"Burns all", "Leader", "Leads well", "1234"};
		for (int i = 0; i < shown.length; i++) {
			assertEquals(expected[i], shown[i].getText().toString());
		}
		// Star row 4 reloads as 5 stars and race row 8 as 機械族, while the type and EX stage keep
		// their values.
		assertPicks(reloaded.myCard, 1, 5, "機械族", 4);
		assertEquals("Second", reloaded.card.skillTextB);
		assertEquals("Second effect", reloaded.card.skillTextA);
		assertEquals("9", reloaded.myCard.maxCooldown);
		// The second skill's level text is stored in minCooldown.
		assertEquals("4", reloaded.myCard.minCooldown);
		reloaded.skillIcon.performClick();
		assertEquals("     Second", reloaded.skillNameText.getText().toString());

		// on a device the card travels parcelled: the parcel keeps both skills in place
		Parcel parcel = Parcel.obtain();
		reloaded.myCard.writeToParcel(parcel, 0);
		// Rewinding to position 0 lets CREATOR read from the start what writeToParcel wrote.
		parcel.setDataPosition(0);
		MyCard parcelled = MyCard.CREATOR.createFromParcel(parcel);
		assertEquals("Second", parcelled.card.skillTextB);
		assertEquals("Second effect", parcelled.card.skillTextA);

		// Switching back to one skill and saving again updates the same row rather than adding
		// one: the count stays 1, and the reopened card shows the first skill's name without the
		// prefix.
		menu(reloaded, "更改為單技能");
		menu(reloaded, "儲存");
		CreateCardActivity single = openFromList(1);
		assertEquals("", single.card.skillTextB);
		assertEquals("Fire Breath", single.skillNameText.getText().toString());
		assertFalse(single.skillIcon.hasOnClickListeners());
		assertEquals(1, new MyCardDao(context).queryAllCards().size());
	}

	/**
	 * Checks the four list picks in the card fields the editor writes them to, and that
	 * sideEffectA stays empty.
	 */
	private static void assertPicks(MyCard myCard, int type, int stars, String race, int exStage) {
		assertEquals(type, myCard.card.hpStat);
		assertEquals(stars, myCard.card.baseHp);
		assertEquals(race, myCard.card.race);
		assertEquals(exStage, myCard.card.skillStage);
		assertEquals("", myCard.card.sideEffectA);
	}

	@Test
	public void backWithUnsavedChangesAsksToSaveOrLeave() {
		CreateCardActivity untouched = openFromList(0);
		// Back on an untouched card shows no dialog: the latest dialog is still the one from
		// before the key.
		Dialog before = ShadowDialog.getLatestDialog();
		untouched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(before, ShadowDialog.getLatestDialog());

		CreateCardActivity leave = openFromList(0);
		editAndConfirm(leave.nameText, "dropped");
		// With unsaved changes onKeyDown consumes Back and asks; the cancel button leaves without
		// saving, so the table stays empty.
		assertTrue(leave.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("有尚未儲存的變更，儲存後離開?", ((TextView) ask.findViewById(R.id.textView)).getText().toString());
		ask.findViewById(R.id.buttonCancel).performClick();
		assertTrue(leave.isFinishing());
		assertEquals(0, new MyCardDao(context).queryAllCards().size());

		CreateCardActivity save = openFromList(0);
		editAndConfirm(save.nameText, "kept");
		save.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The confirm button saves before leaving, so the name reaches the table.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm).performClick();
		assertTrue(save.isFinishing());
		assertEquals("kept", new MyCardDao(context).queryAllCards().get(0).get("name"));
	}
}
