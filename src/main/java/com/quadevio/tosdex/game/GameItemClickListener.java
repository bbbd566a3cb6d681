/*
 * Handles a tap on a list row. In selection mode it flips that game's selected mark and redraws
 * the list. Otherwise it opens GameActivity with the tapped Game as the "Game" extra and finishes
 * the list screen.
 */
package com.quadevio.tosdex.game;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class GameItemClickListener implements AdapterView.OnItemClickListener {
  final GameListActivity activity;

  GameItemClickListener(GameListActivity activity) {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
    if (activity.adapter.isSelectionMode()) {
      Game game = activity.games.get(index);
      game.selected = !game.selected;
      activity.adapter.notifyDataSetChanged();
    } else {
      Intent intent = new Intent(activity, GameActivity.class);
      intent.putExtra("Game", (Parcelable) activity.games.get(index));
      activity.startActivity(intent);
      activity.finish();
    }
  }
}
