/*
 * Stores saved games in a SQLite table named game with columns id, input, name and icon. Each
 * public method opens the database through a new helper, runs one delete, insert or query, and
 * closes it again before returning, so no connection stays open between calls. The opened flag
 * keeps openDatabase and closeDatabase from acting twice. Query results are returned as lists of
 * maps from column name to string value, ordered by id.
 */
package com.quadevio.tosdex.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GameDatabase {
  private boolean opened = false;
  private SQLiteDatabase database;
  private GameDatabaseHelper helper;
  private Context context = null;

  public GameDatabase(Context applicationContext) {
    context = applicationContext;
  }

  /**
   * Walks the cursor from its first row and copies each column as a string keyed by its column
   * name; an empty cursor gives count 0 and so an empty list.
   */
  private ArrayList<Map<String, String>> toMapList(Cursor cursor) {
    cursor.moveToFirst();
    ArrayList<Map<String, String>> rows = new ArrayList<>();

    for (int i = 0; i < cursor.getCount(); i++) {
      Map<String, String> rowData = new HashMap<>();
      for (int j = 0; j < cursor.getColumnCount(); j++) {
        rowData.put(cursor.getColumnName(j), cursor.getString(j));
      }
      rows.add(rowData);
      cursor.moveToNext();
    }
    return rows;
  }

  private void closeDatabase() {
    if (opened) {
      helper.close();
      opened = false;
    }
  }

  private GameDatabase openDatabase() {
    if (!opened) {
      helper = new GameDatabaseHelper(context);
      database = helper.getWritableDatabase();
      opened = true;
    }
    return this;
  }

  public long deleteGame(String id) {
    openDatabase();
    String[] whereArgs = new String[1];
    whereArgs[0] = id;
    // delete returns the number of rows removed, which is 0 when no row has that id.
    long result = database.delete("game", "id = ?", whereArgs);
    closeDatabase();
    return result;
  }

  public long insertGame(String input, String name, String icon) {
    openDatabase();
    ContentValues values = new ContentValues();
    values.put("input", input);
    values.put("name", name);
    values.put("icon", icon);
    // insert returns the new row id, or -1 on error; id is not put in the values, so SQLite
    // assigns it as the integer primary key.
    long result = database.insert("game", null, values);
    closeDatabase();
    return result;
  }

  public ArrayList<Map<String, String>> queryGames() {
    openDatabase();
    Cursor cursor = database.query("game", null, null, null, null, null, "id ASC");
    ArrayList<Map<String, String>> games = toMapList(cursor);
    cursor.close();
    closeDatabase();
    return games;
  }

  private class GameDatabaseHelper extends SQLiteOpenHelper {
    public GameDatabaseHelper(Context context) {
      super(context, "GameDataBase.db", null, 1);
    }

    public void onCreate(SQLiteDatabase database) {
      database.execSQL("CREATE TABLE game (id integer PRIMARY KEY, input text, name text, icon text)");
    }

    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      if (oldVersion >= 1) onCreate(database);
    }
  }
}
