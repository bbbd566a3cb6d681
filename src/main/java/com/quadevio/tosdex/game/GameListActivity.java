/*
 * Shows the saved games in a list and lets the user mark and delete them. onCreate builds the
 * database, image loader, views and listeners, then fills games, the same list object the adapter
 * draws from, which reloadGames later refills in place. Deleting takes two steps: the first press
 * on the delete control puts the adapter into selection mode, where row taps mark games; a later
 * press opens a confirm dialog whose confirm button deletes the marked rows and reloads. Back and
 * the cancel control leave selection mode. Two quick taps on the title scroll to the other end of
 * the list.
 */
package com.quadevio.tosdex.game;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.quadevio.libs.image.ImageLoader;

public class GameListActivity extends BaseActivity {
  private GameDatabase database;
  GameListAdapter adapter;
  List<Game> games = new ArrayList<Game>();
  TextView titleView;
  ListView listView;
  ImageLoader imageLoader;
  LinearLayout cancelLayout;
  LinearLayout deleteLayout;
  TextView deleteTextView;
  /**
   * This flag is shared with the title listener and its delay thread; false means a first tap was
   * just seen, so the next tap will scroll.
   */
  boolean canTap = true;

  /**
   * Leaves selection mode without deleting. The marks on games stay set until the list is
   * reloaded.
   */
  final void exitSelectionMode() {
    adapter.setSelectionMode(false);
    // This is the same label that deleteSelectedGames restores; it replaces the label
    // handleDeleteClick sets when selection mode starts.
    deleteTextView.setText("\u522a\u9664");
    cancelLayout.setVisibility(View.GONE);
    // The list is redrawn so that its rows hide their delete marks.
    adapter.notifyDataSetChanged();
  }

  /**
   * The first press enters selection mode. Later presses open a confirm dialog
   * only if some game is marked; otherwise they do nothing.
   */
  final void handleDeleteClick() {
    Dialog confirmDialog;
    if (!adapter.isSelectionMode()) {
      adapter.setSelectionMode(true);
      deleteTextView.setText("\u78ba\u5b9a");
      cancelLayout.setVisibility(View.VISIBLE);
      adapter.notifyDataSetChanged();
    } else {
      // The loop only needs to find any marked game; break stops at the first one, so a single
      // dialog is shown however many games are marked.
      for (int i = 0; i < games.size(); i++) {
        Game game = games.get(i);
        if (game.selected) {
          confirmDialog = new Dialog(this, R.style.ThemeDialog);
          confirmDialog.setContentView(R.layout.dialog_confirm);
          LinearLayout rootLayout = confirmDialog.findViewById(R.id.linearLayoutRoot);

          DisplayMetrics displayMetrics = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          float screenWidth = displayMetrics.widthPixels;
          float screenHeight = displayMetrics.heightPixels;
          int statusBarHeight = 0;
          int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
          }
          float density = getResources().getDisplayMetrics().density;

          // A missing status bar height and one above 25 dp are both replaced by 25 dp; for
          // example, at density 2.0 a reported 60 px becomes 50 px.
          if (statusBarHeight == 0 || statusBarHeight > (int) (density * 25.0f)) {
            statusBarHeight = (int) (density * 25.0f);
          }
          screenHeight -= statusBarHeight;

          // A further 60 dp is taken off the usable height before the dialog is sized.
          int dialogMarginPx = (int) (density * 60.0f);
          screenHeight -= dialogMarginPx;

          int dialogWidth;
          int dialogHeight;
          // The dialog box keeps a height of 0.44 times its width and fits whichever side is
          // tighter. For example, 1080 x 1920 at density 3, with the bar taken as 75 px, leaves
          // 1920 - 75 - 180 = 1665 px of height, a ratio above 0.44, so the box is 1080 x 475 and
          // the root becomes 80% of that, 864 x 380.
          if (screenHeight / screenWidth >= 0.44f) {
            dialogWidth = (int) screenWidth;
            dialogHeight = (int) (screenWidth * 0.44f);
          } else {
            dialogWidth = (int) (screenHeight / 0.44f);
            dialogHeight = (int) screenHeight;
          }

          // The root's existing params are changed in place before show(); the cast fails if the
          // root's parent in dialog_confirm is not a LinearLayout.
          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
          layoutParams.height = (int) (dialogHeight * 0.8f);
          layoutParams.width = (int) (dialogWidth * 0.8f);


          TextView messageView = confirmDialog.findViewById(R.id.textView);
          messageView.setText("\u5c07\u522a\u9664\u9078\u64c7\u7684\u8cc7\u6599");

          Button confirmButton = confirmDialog.findViewById(R.id.buttonConfirm);
          // Confirm deletes the marked games and dismisses the dialog, while cancel only dismisses
          // it and leaves selection mode on.
          confirmButton.setOnClickListener(new ConfirmDeleteClickListener(this, confirmDialog));

          Button cancelButton = confirmDialog.findViewById(R.id.buttonCancel);
          cancelButton.setOnClickListener(new DismissDialogClickListener(this, confirmDialog));

          confirmDialog.show();
          break;
        }
      }
    }
  }

  /**
   * Deletes each marked game by its id, opening and closing the database once per row. It then
   * leaves selection mode and rebuilds the list from the database, so the removed rows disappear.
   */
  final void deleteSelectedGames() {
    for (int i = 0; i < games.size(); i++) {
      Game game = games.get(i);
      if (game.selected) {
        database.deleteGame(game.id);
      }
    }

    adapter.setSelectionMode(false);
    deleteTextView.setText("\u522a\u9664");
    cancelLayout.setVisibility(View.GONE);
    reloadGames();
  }

  /**
   * Clears and refills the games list that was passed to the adapter, so notifyDataSetChanged is
   * enough to show the new rows; the list then jumps back to the top.
   */
  private void reloadGames() {
    games.clear();
    ArrayList<Map<String, String>> results = database.queryGames();
    for (int i = 0; i < results.size(); i++) {
      Map<String, String> row = results.get(i);
      Game game = new Game(row.get("id"), row.get("input"), row.get("name"), row.get("icon"));
      games.add(game);
    }
    adapter.notifyDataSetChanged();
    listView.setSelection(0);
  }

  private void bindListeners() {
    AppLogger.logEnter(studioName);
    cancelLayout.setOnClickListener(new CancelSelectionClickListener(this));

    deleteLayout.setOnClickListener(new DeleteClickListener(this));

    titleView.setOnClickListener(new ScrollToggleClickListener(this));

    listView.setOnItemClickListener(new GameItemClickListener(this));
  }

  private void initViews() {
    AppLogger.logEnter(studioName);
    setContentView(R.layout.mydb_list);

    titleView = findViewById(R.id.textViewTitle);
    titleView.setText("\u6211\u7684\u8f49\u73e0\u6a94\u6848\u5eab");

    listView = findViewById(R.id.listView1);
    cancelLayout = findViewById(R.id.linearLayoutCancel);
    deleteLayout = findViewById(R.id.linearLayoutDelete);
    deleteTextView = findViewById(R.id.textViewDelete);

    // games is passed here and later refilled in place by reloadGames rather than being replaced.
    adapter = new GameListAdapter(this, games, imageLoader);
    listView.setAdapter(adapter);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    exitOnBack = false;

    database = new GameDatabase(this);

    imageLoader = new ImageLoader(this, -1);

    // The views and the adapter must exist before bindListeners attaches handlers to them and
    // before reloadGames notifies the adapter.
    initViews();
    bindListeners();
    reloadGames();
  }

  protected void onDestroy() {
    super.onDestroy();
    // The adapter uses this same loader, so the loader is released only when the screen is
    // destroyed.
    imageLoader.release();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // In selection mode, back leaves selection instead of closing the screen.
    // The key is consumed either way.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!adapter.isSelectionMode()) finish();
      else {
        exitSelectionMode();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  protected void onResume() {
    super.onResume();
  }
}
