/*
 * Stores user-made cards in the myCard table of a local SQLite database, with every card field
 * kept as text. Each public method opens the database, runs one insert, update, delete or select,
 * and closes it again before returning, so no connection is held between calls. Rows come back as
 * maps from column name to string value, in ascending id order. The nested helper creates the
 * table and upgrades version 1 databases by adding the four second-skill columns.
 */
package com.quadevio.tosdex.createcard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCardDao {

	/**
	 * Set by open and used by the public methods only between their own open and close calls.
	 */
	private SQLiteDatabase db;
	private MyCardDatabaseHelper dbHelper;
	/**
	 * Guards open and close, so a second open reuses the current helper and a close without an
	 * open does nothing.
	 */
	private boolean isOpen = false;

	private Context context = null;

	public MyCardDao(Context context) {
		this.context = context;
	}

	/**
	 * Walks the cursor from its first row for getCount rows, copying each column under its name;
	 * an empty cursor gives an empty list. Every value is read with getString, so numbers come
	 * back as text.
	 */
	private ArrayList<Map<String, String>> toList(Cursor c) {
		c.moveToFirst();

		ArrayList<Map<String, String>> arL = new ArrayList<>();
		for (int i = 0; i < c.getCount(); i++) {
			HashMap<String, String> data = new HashMap<>();

			for (int j = 0; j < c.getColumnCount(); j++)
				data.put(c.getColumnName(j), c.getString(j));

			arL.add(data);
			c.moveToNext();
		}

		return arL;
	}

	private void close() {
		if (isOpen) {
			dbHelper.close();
			isOpen = false;
		}
	}

	/**
	 * Returns this so calls can be chained; on first use getWritableDatabase creates or upgrades
	 * the database file through the helper.
	 */
	private MyCardDao open() {
		if (!isOpen) {
			dbHelper = new MyCardDatabaseHelper(context);
			db = dbHelper.getWritableDatabase();
			isOpen = true;
		}

		return this;
	}

	/**
	 * Deletes the row whose id equals the given string and returns how many rows were removed, 0
	 * when no row matches.
	 */
	public long deleteCard(String id) {
		open();

		String whereClause = "id" + " = ?";
		String[] whereArgs = new String[] { id };
		long d = db.delete("myCard", whereClause, whereArgs);

		close();
		return d;
	}

	/**
	 * Inserts a new row. SQLite assigns the id, and the return value is the new row id, or -1 if
	 * the insert fails.
	 */
	public long insertCard(String property, String name, String occupy,
			String star, String imageName, String imageX, String imageY,
			String imageS, String shadowX, String shadowY, String shadowS,
			String nowLv, String maxLv, String hp, String attack,
			String recover, String race, String leaderEffect,
			String leaderName, String activeEffect, String activeName,
			String activeCd, String activeLv, String cardId, String exI,
			String exIi, String exIii, String exIv, String exLv, String skill2_name,
			String skill2_effect, String skill2_minCd, String skill2_maxCd) {

		// The ContentValues keys must match the column names created by the helper; an unknown
		// column makes the insert fail and return -1.
		open();
		ContentValues cv = new ContentValues();

		cv.put("property", property);
		cv.put("name", name);
		cv.put("occupy", occupy);
		cv.put("star", star);
		cv.put("imageName", imageName);
		cv.put("imageX", imageX);
		cv.put("imageY", imageY);
		cv.put("imageS", imageS);
		cv.put("shadowX", shadowX);
		cv.put("shadowY", shadowY);
		cv.put("shadowS", shadowS);
		cv.put("shadowS", shadowS);
		cv.put("now_lv", nowLv);
		cv.put("max_lv", maxLv);
		cv.put("hp", hp);
		cv.put("attack", attack);
		cv.put("recover", recover);
		cv.put("race", race);
		cv.put("leader_effect", leaderEffect);
		cv.put("leader_name", leaderName);
		cv.put("active_effect", activeEffect);
		cv.put("active_name", activeName);
		cv.put("active_cd", activeCd);
		cv.put("active_lv", activeLv);
		cv.put("card_id", cardId);
		cv.put("ex_i", exI);
		cv.put("ex_ii", exIi);
		cv.put("ex_iii", exIii);
		cv.put("ex_iv", exIv);
		cv.put("ex_lv", exLv);
		cv.put("active_name2", skill2_name);
		cv.put("active_effect2", skill2_effect);
		cv.put("min_cd2", skill2_minCd);
		cv.put("max_cd2", skill2_maxCd);

		long ret = db.insert("myCard", null, cv);
		close();

		return ret;
	}

	/**
	 * Overwrites every column of the row with the given id and returns the number of rows changed,
	 * 0 when the id is not found; the id itself is never changed.
	 */
	public long modifyCard(String id, String property, String name,
			String occupy, String star, String imageName, String imageX,
			String imageY, String imageS, String shadowX, String shadowY,
			String shadowS, String nowLv, String maxLv, String hp,
			String attack, String recover, String race, String leaderEffect,
			String leaderName, String activeEffect, String activeName,
			String activeCd, String activeLv, String cardId, String exI,
			String exIi, String exIii, String exIv, String exLv, String skill2_name, String skill2_effect, String skill2_minCd, String skill2_maxCd) {

		open();
		ContentValues cv = new ContentValues();

		cv.put("property", property);
		cv.put("name", name);
		cv.put("occupy", occupy);
		cv.put("star", star);
		cv.put("imageName", imageName);
		cv.put("imageX", imageX);
		cv.put("imageY", imageY);
		cv.put("imageS", imageS);
		cv.put("shadowX", shadowX);
		cv.put("shadowY", shadowY);
		cv.put("shadowS", shadowS);
		cv.put("shadowS", shadowS);
		cv.put("now_lv", nowLv);
		cv.put("max_lv", maxLv);
		cv.put("hp", hp);
		cv.put("attack", attack);
		cv.put("recover", recover);
		cv.put("race", race);
		cv.put("leader_effect", leaderEffect);
		cv.put("leader_name", leaderName);
		cv.put("active_effect", activeEffect);
		cv.put("active_name", activeName);
		cv.put("active_cd", activeCd);
		cv.put("active_lv", activeLv);
		cv.put("card_id", cardId);
		cv.put("ex_i", exI);
		cv.put("ex_ii", exIi);
		cv.put("ex_iii", exIii);
		cv.put("ex_iv", exIv);
		cv.put("ex_lv", exLv);
		cv.put("active_name2", skill2_name);
		cv.put("active_effect2", skill2_effect);
		cv.put("min_cd2", skill2_minCd);
		cv.put("max_cd2", skill2_maxCd);

		long ret = db.update("myCard", cv, "id = ?", new String[] { id });
		close();

		return ret;
	}

	/**
	 * Reads every row, ordered by id ascending, into a list of column-name maps; toList copies the
	 * values, so the list stays usable after the cursor and database are closed.
	 */
	public ArrayList<Map<String, String>> queryAllCards() {
		open();
		Cursor c = db.query("myCard", null, null, null, null, null, "id ASC");
		ArrayList<Map<String, String>> arL = toList(c);
		c.close();
		close();
		return arL;
	}

	/**
	 * Names the database file and declares schema version 2; onCreate builds the full current
	 * table and onUpgrade adds the columns that version 2 introduced.
	 */
	private class MyCardDatabaseHelper extends SQLiteOpenHelper {
		public MyCardDatabaseHelper(Context context) {
			super(context, "MyCardDataBase.db", null, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is an integer primary key, so SQLite fills it in on insert; all other columns are
			// text, so numeric fields are stored as strings.
			final String CREATE_TABLE_SQL = "CREATE TABLE myCard "
					+ "(id integer PRIMARY KEY, property text, name text, occupy text, star text, imageName text, imageX text, imageY text, imageS text, shadowX text, shadowY text, shadowS text, now_lv text, max_lv text, hp text, attack text, recover text, race text, leader_effect text, leader_name text, active_effect text, active_name text, active_cd text, active_lv text, card_id text, ex_i text, ex_ii text, ex_iii text, ex_iv text, ex_lv text, active_name2 text, active_effect2 text, min_cd2 text, max_cd2 text)";
			db.execSQL(CREATE_TABLE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Existing rows receive each column's DEFAULT value, so the four new columns read back
			// as those text values rather than null.
			if (oldVersion < 2) {
				final String ALTER_TABLE_SQL1 = "ALTER TABLE myCard ADD COLUMN active_name2 text DEFAULT '無'";
				db.execSQL(ALTER_TABLE_SQL1);
				final String ALTER_TABLE_SQL2 = "ALTER TABLE myCard ADD COLUMN active_effect2 text DEFAULT '無'";
				db.execSQL(ALTER_TABLE_SQL2);
				final String ALTER_TABLE_SQL3 = "ALTER TABLE myCard ADD COLUMN min_cd2 text DEFAULT '0'";
				db.execSQL(ALTER_TABLE_SQL3);
				final String ALTER_TABLE_SQL4 = "ALTER TABLE myCard ADD COLUMN max_cd2 text DEFAULT '0'";
				db.execSQL(ALTER_TABLE_SQL4);
			} else {
				onCreate(db);
			}
		}

	}

}
