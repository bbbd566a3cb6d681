package com.quadevio.tosdex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.iconlist.IconListActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** A board with no two equal neighbours: gem (x + 2y) % 6, as grid[y][x]. */
	static int[][] baseBoard() {
		// Row 0 reads 0 1 2 3 4 5 and row 1 reads 2 3 4 5 0 1; horizontal neighbours differ by 1
		// and vertical ones by 2 modulo 6, so no two neighbours are ever equal.
		int[][] grid = new int[5][6];
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 6; x++)
				grid[y][x] = (x + 2 * y) % 6;
		return grid;
	}

	/** The share code the code reads: 30 cells of 4 digits row by row, mode digits, moves, "," and link digits. */
	static String code(int[][] grid, String modes, String moves, String links) {
		// Each cell is zero-padded to four digits, so 3 becomes "0003" and 2000 stays "2000". The
		// 30 cells take 120 characters, putting the mode digits at index 120.
		StringBuilder s = new StringBuilder();
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 6; x++)
				s.append(String.format("%04d", grid[y][x]));
		return s + modes + moves + "," + links;
	}

	static GameActivity start(Intent intent) {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// BaseActivity's CrashHandler would end the JVM on a crash in another thread.
		Thread.setDefaultUncaughtExceptionHandler(null);
		// Idling runs posted layout work so the cell views have a size before any touch.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static GameActivity startWithCode(String code) {
		return start(new Intent(Intent.ACTION_VIEW, Uri.parse("tosdex://replay/" + code)));
	}

	static void touch(GameActivity activity, int action, int cell) {
		// Cells are taken as squares as wide as cell 0. With 100 px cells, cell 13 is touched at
		// (150, 250), relative to boardRoot since the event goes there.
		int size = activity.cellViews[0][0].getWidth();
		MotionEvent event = MotionEvent.obtain(0, 0, action, (cell % 6 + 0.5f) * size, (cell / 6 + 0.5f) * size, 0);
		activity.boardRoot.dispatchTouchEvent(event);
		event.recycle();
	}

	static void settle() {
		// Ten seconds of looper time is enough for every clear and drop animation to finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
	}

	static void click(Activity activity, int id) {
		// performClick returns true only when a click listener ran, so a button with no handler
		// fails here.
		assertTrue(activity.findViewById(id).performClick());
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Indexed [x][y] like gemGrid, a 6 by 5 array; x < 4 and y < 3 keep each three-cell window
	 * inside the board.
	 */
	static boolean hasRunOfThree(int[][] grid) {
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 5; y++) {
				if (x < 4 && grid[x][y] == grid[x + 1][y] && grid[x][y] == grid[x + 2][y]) return true;
				if (y < 3 && grid[x][y] == grid[x][y + 1] && grid[x][y] == grid[x][y + 2]) return true;
			}
		return false;
	}

	@Test
	public void mainMenuStartGivesRandomBoardWithoutRunOfThree() {
		// OpenGameListener starts the screen with no extras.
		GameActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class));
		assertEquals(GameActivity.STATE_IDLE, activity.state);
		assertFalse(hasRunOfThree(activity.gemGrid));
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 5; y++) {
				assertTrue(activity.gemGrid[x][y] >= 0 && activity.gemGrid[x][y] < 6);
				assertNotNull(activity.cellViews[x][y].getBackground());
			}
		assertTrue(activity.cellViews[0][0].getWidth() > 0);
		assertEquals("Combo: 0", text(activity, R.id.textViewCombo));
		assertEquals("步數: 0", text(activity, R.id.textViewMoveCount));
	}

	@Test
	public void replayLinkLoadsItsBoardAndBadCodeFallsBackToRandom() {
		int[][] grid = baseBoard();
		// The moves part "0601" gives two replay entries, and the links are all "1".
		GameActivity activity = startWithCode(code(grid, "111111", "0601", "111111"));
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 5; y++)
				assertEquals(grid[y][x], activity.gemGrid[x][y]);
		assertEquals(2, activity.replayMoves.size());

		// An unreadable code shows the error toast, then falls back to a random board with no
		// recorded moves.
		GameActivity bad = startWithCode("12x4");
		assertEquals("匯入資料異常，請更新APP版本或確認來源", ShadowToast.getTextOfLatestToast());
		assertFalse(hasRunOfThree(bad.gemGrid));
		assertEquals(0, bad.replayMoves.size());
	}

	/** Row 0 reads 0 1 1 and cell 6 holds a 1: dragging cell 6 up into the fire cell 0 makes a run of three 1s. */
	static String dragBoard() {
		int[][] grid = baseBoard();
		grid[0][2] = 1;
		grid[1][0] = 1;
		// Cell 0 holds gem 0 under the fire state. Dragging cell 6 up swaps them, so cell 0
		// becomes 2001 and cell 6 becomes plain 0.
		grid[0][0] = 2000;
		return code(grid, "111111", "", "111111");
	}

	@Test
	public void dragSwapsGemsCountsStepsAndClearsTheRunOnRelease() {
		GameActivity activity = startWithCode(dragBoard());
		touch(activity, MotionEvent.ACTION_DOWN, 6);
		touch(activity, MotionEvent.ACTION_MOVE, 0);
		assertEquals(2001, activity.gemGrid[0][0]);
		assertEquals(0, activity.gemGrid[0][1]);
		assertEquals("步數: 1", text(activity, R.id.textViewMoveCount));
		// Passing through the fire cell is counted apart from the steps.
		assertEquals("走過燃燒: 1", text(activity, R.id.textViewMoveFireCount));

		touch(activity, MotionEvent.ACTION_UP, 0);
		settle();
		// After release, the run of three 1s in row 0 clears, giving one combo and the resolved
		// state.
		assertEquals(GameActivity.STATE_RESOLVED, activity.state);
		assertEquals("Combo: 1", text(activity, R.id.textViewCombo));
		assertTrue(text(activity, R.id.textViewUseTime).startsWith("時間: "));
		// Row 0 is the top row, so nothing falls into the cleared cells.
		assertEquals(-1, activity.gemGrid[1][0]);
		assertEquals(-1, activity.gemGrid[2][0]);
	}

	@Test
	public void stopCellEndsTheDrag() {
		int[][] grid = baseBoard();
		// Cell 1 holds gem 1 under the stop state.
		grid[0][1] = 1001;
		GameActivity activity = startWithCode(code(grid, "111111", "", "111111"));
		touch(activity, MotionEvent.ACTION_DOWN, 0);
		touch(activity, MotionEvent.ACTION_MOVE, 1);
		assertNotEquals(GameActivity.STATE_IDLE, activity.state);
		touch(activity, MotionEvent.ACTION_MOVE, 2);
		assertEquals(1, activity.replayMoves.size() - 1);
		// Dragging onto the stop cell swaps it with cell 0, leaving 1000 at cell 1. The later move
		// to cell 2 adds no entry, so there is one move after the starting one.
		assertEquals(1000, activity.gemGrid[1][0]);
	}

	@Test
	public void restoreReplayAndRandomButtons() {
		String code = dragBoard();
		GameActivity activity = startWithCode(code);
		touch(activity, MotionEvent.ACTION_DOWN, 6);
		touch(activity, MotionEvent.ACTION_MOVE, 0);
		touch(activity, MotionEvent.ACTION_UP, 0);
		settle();
		// The columns are copied because the buttons below overwrite gemGrid.
		int[][] after = new int[6][];
		for (int x = 0; x < 6; x++) after[x] = activity.gemGrid[x].clone();

		// Restoring reloads the board from the opening code, so cell 0 is 2000 again and cell 6 is
		// 1.
		click(activity, R.id.buttonSetBoard);
		assertEquals(GameActivity.STATE_IDLE, activity.state);
		assertEquals(2000, activity.gemGrid[0][0]);
		assertEquals(1, activity.gemGrid[0][1]);
		assertEquals("Combo: 0", text(activity, R.id.textViewCombo));

		// Replay reruns the recorded drag and must reach the same board as the live drag.
		click(activity, R.id.buttonReplay);
		settle();
		assertEquals(GameActivity.STATE_RESOLVED, activity.state);
		assertEquals("Combo: 1", text(activity, R.id.textViewCombo));
		for (int x = 0; x < 6; x++)
			for (int y = 0; y < 5; y++)
				assertEquals(after[x][y], activity.gemGrid[x][y]);

		click(activity, R.id.buttonRandom);
		assertEquals(GameActivity.STATE_IDLE, activity.state);
		assertFalse(hasRunOfThree(activity.gemGrid));
		// The first 120 characters are the board, so a newly dealt board must differ there from
		// the loaded one.
		assertNotEquals(code.substring(0, 120), activity.encodeState().substring(0, 120));
	}

	@Test
	public void shareWithoutNetworkSaysSo() {
		GameActivity activity = startWithCode(dragBoard());
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the share gives a toast and shows no dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		click(activity, R.id.buttonShare);
		assertEquals("無可用網路", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareWithTheShortLinkServiceDownToastsFailure() throws Exception {
		// The stand-in server is not running here (net/WebHostsTest shares through it).
		GameActivity activity = startWithCode(dragBoard());
		click(activity, R.id.buttonShare);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		// NetManager answers from its own thread; the reply dismisses the progress dialog.
		for (int i = 0; i < 200 && progress.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("產生連結失敗", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAsksForAnIconThenANameAndStoresTheBoard() throws Exception {
		// The catalogue lists the cards that MainActivity's loaders put in the database.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
		for (String loader : new String[] { "loadCards", "loadNormalData", "loadLeaders", "loadAppInfo" }) {
			Method method = MainActivity.class.getDeclaredMethod(loader);
			method.setAccessible(true);
			method.invoke(main);
		}
		GameActivity activity = startWithCode(dragBoard());
		click(activity, R.id.buttonSave);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Save starts the icon picker for a result with request code 0.
		assertEquals(0, started.requestCode);
		assertEquals(IconListActivity.class.getName(), started.intent.getComponent().getClassName());

		// Pick the first card; the cell before it is the empty "none" card.
		IconListActivity icons = Robolectric.buildActivity(IconListActivity.class, started.intent).setup().get();
		Thread.setDefaultUncaughtExceptionHandler(null);
		ListView list = (ListView) icons.findViewById(R.id.listView1);
		((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
		Intent result = shadowOf(icons).getResultIntent();
		String cardId = ((Card) result.getParcelableExtra("mCard")).cardId;
		assertNotEquals("0", cardId);
		// The picked card goes back through the activity's result path, which then shows the name
		// dialog.
		shadowOf(activity).receiveResult(started.intent, shadowOf(icons).getResultCode(), result);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextFirst)).setText("my board");
		// The positive button stores the board under the typed name.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The first row gets id 1, which is a success.
		assertEquals("已儲存", ShadowToast.getTextOfLatestToast());
		// Reading the table directly shows the stored input equals encodeState, so a saved board
		// is kept as a share code.
		List<Map<String, String>> rows = new GameDatabase(activity).queryGames();
		assertEquals(1, rows.size());
		assertEquals("1", rows.get(0).get("id"));
		assertEquals("my board", rows.get(0).get("name"));
		assertEquals(cardId, rows.get(0).get("icon"));
		assertEquals(activity.encodeState(), rows.get(0).get("input"));
	}

	@Test
	public void loadOpensTheSavedBoardsList() {
		GameActivity activity = startWithCode(dragBoard());
		click(activity, R.id.buttonLoad);
		assertEquals(GameListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Load opens the saved-boards list and finishes this screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void filterOverlaySetsColourModeAndRunFlags() {
		GameActivity activity = startWithCode(dragBoard());
		click(activity, R.id.linearLayoutSort);
		assertEquals(View.VISIBLE, activity.maskFrame.getVisibility());
		assertEquals(View.VISIBLE, activity.sortRightPanel.getVisibility());

		// The count icon of colour 2 turns that colour off and greys itself with a colour filter.
		click(activity, R.id.imageViewCanCount2);
		assertFalse(activity.gemEnabled[2]);
		assertNotNull(activity.canCount2View.getDrawable().getColorFilter());
		// The runs-of-three icon of the same colour stays lit.
		assertNull(activity.canNormal2View.getDrawable().getColorFilter());

		click(activity, R.id.imageViewCanLink1);
		// Each tap advances the colour's mode, so one tap gives 1 and three more give 4, each with
		// its own icon resource.
		assertEquals(1, activity.gemMode[1]);
		assertEquals(R.drawable.icon_sort_type_1, shadowOf(activity.canLink1View.getDrawable()).getCreatedFromResId());
		click(activity, R.id.imageViewCanLink1);
		click(activity, R.id.imageViewCanLink1);
		click(activity, R.id.imageViewCanLink1);
		assertEquals(4, activity.gemMode[1]);
		assertEquals(R.drawable.icon_game_type_1_4, shadowOf(activity.canLink1View.getDrawable()).getCreatedFromResId());

		click(activity, R.id.imageViewCanNormal3);
		assertFalse(activity.gemLinked[3]);
		// The share code carries the flags: colour 2 off, colour 1 mode 4, colour 3 without runs.
		String state = activity.encodeState();
		// The six characters at 120 hold the enabled flags, with colour 2 now off; the digits
		// after the comma are pinned as well.
		assertEquals("110111", state.substring(120, 126));
		assertEquals("131011", state.substring(state.indexOf(',') + 1));

		click(activity, R.id.buttonReset);
		for (int i = 0; i < 6; i++) {
			assertTrue(activity.gemEnabled[i]);
			assertEquals(0, activity.gemMode[i]);
			assertTrue(activity.gemLinked[i]);
		}
		// After reset, the colour 1 link icon shows its mode-0 resource, different from the mode 1
		// and mode 4 icons above.
		assertEquals(R.drawable.icon_game_type_1_2, shadowOf(activity.canLink1View.getDrawable()).getCreatedFromResId());
		click(activity, R.id.buttonOk);
		assertEquals(View.GONE, activity.maskFrame.getVisibility());
		assertEquals(View.GONE, activity.sortLeftFrame.getVisibility());
	}

	@Test
	public void customBoardPainterPaintsCellsAndKeepsTheBoard() {
		GameActivity activity = startWithCode(dragBoard());
		click(activity, R.id.linearLayoutSort);
		// The painter closes the overlay and switches the screen to the custom-board state.
		click(activity, R.id.buttonCustomBoard);
		assertEquals(View.GONE, activity.maskFrame.getVisibility());
		assertEquals(View.VISIBLE, activity.customBoardPanel.getVisibility());
		assertEquals(GameActivity.STATE_CUSTOM_BOARD, activity.state);

		click(activity, R.id.imageViewStoneType3);
		// Only the selected tool shows the tos_icon_board marker; tool 0 has no drawable.
		assertEquals(R.drawable.tos_icon_board, shadowOf(activity.stoneTypeViews.get(3).getDrawable()).getCreatedFromResId());
		assertNull(activity.stoneTypeViews.get(0).getDrawable());
		touch(activity, MotionEvent.ACTION_DOWN, 13);
		touch(activity, MotionEvent.ACTION_MOVE, 14);
		// Cells 13 and 14 are gemGrid[1][2] and gemGrid[2][2]; both are painted on down and on
		// move.
		assertEquals(3, activity.gemGrid[1][2]);
		assertEquals(3, activity.gemGrid[2][2]);

		// Tool 17 keeps the gem (1) and sets the stop state.
		click(activity, R.id.imageViewStoneType17);
		touch(activity, MotionEvent.ACTION_DOWN, 15);
		// Cell 15 is gemGrid[3][2] and keeps gem 1.
		assertEquals(1001, activity.gemGrid[3][2]);

		click(activity, R.id.buttonCustomBoardOk);
		assertEquals(View.GONE, activity.customBoardPanel.getVisibility());
		assertEquals(GameActivity.STATE_IDLE, activity.state);
		String board = activity.encodeState();
		// Cells 13 to 15 fill characters 52 to 63 of the code, four each: "0003", "0003", "1001".
		assertEquals("000300031001", board.substring(13 * 4, 16 * 4));
	}

	@Test
	public void shareCodeRoundTripsModesLinksAndMoves() {
		// Colour modes 0,1,2,3,4,0; colour 5 off; colour 1 without runs of three.
		String code = code(baseBoard(), "113510", "060001", "141131");
		GameActivity activity = startWithCode(code);
		// Decoding and re-encoding give back the same string, modes, links and moves included.
		assertEquals(code, activity.encodeState());
		assertFalse(activity.gemEnabled[5]);
		assertEquals(3, activity.gemMode[3]);
		assertEquals(4, activity.gemMode[4]);
		assertFalse(activity.gemLinked[1]);
	}

	@Test
	public void connectedGroupOfThreeIncludesTheTopLeftCell() {
		// An L of colour 0 at cells 0, 6 and 7, with colour 0 set to clear groups of 3 or more.
		int[][] grid = baseBoard();
		grid[1][0] = 0;
		grid[1][1] = 0;
		// Setting cells 6 and 7 to 0 beside the 0 already at cell 0 makes the L; the leading mode
		// digit 5 applies to colour 0.
		GameActivity activity = startWithCode(code(grid, "511111", "", "111111"));
		activity.resolveBoard();
		settle();
		assertEquals("Combo: 1", text(activity, R.id.textViewCombo));
		// Cells 0 and 6 stay empty because nothing lies above cell 0 to fall into them.
		assertEquals(-1, activity.gemGrid[0][0]);
		assertEquals(-1, activity.gemGrid[0][1]);
		// Cell 1 fell into the cleared cell 7.
		assertEquals(1, activity.gemGrid[1][1]);
	}
}
