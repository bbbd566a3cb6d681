package com.quadevio.tosdex.game;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.quadevio.libs.log.AppLogger;

/**
 * Positive-button handler of the save dialog: stores the encoded board under the typed title and
 * the icon card id, then shows a short toast.
 */
class SaveNameClickListener implements DialogInterface.OnClickListener {
  final GameActivity activity;
  final EditText editText;
  final String iconCardId;

  SaveNameClickListener(GameActivity activity, EditText editText, String iconCardId) {
    this.activity = activity;
    this.editText = editText;
    this.iconCardId = iconCardId;
  }

  public void onClick(DialogInterface dialog, int id) {
    AppLogger.logEnter(activity.studioName);
    String customTitle = editText.getText().toString();

    // A row id of 1 or more shows the first toast; -1 (the insert failed) shows the second.
    if (activity.database.insertGame(activity.encodeState(), customTitle, iconCardId) > 0L) {
      Toast.makeText(activity, "\u5df2\u5132\u5b58", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(activity, "\u5132\u5b58\u5931\u6557", Toast.LENGTH_SHORT).show();
    }
  }
}
