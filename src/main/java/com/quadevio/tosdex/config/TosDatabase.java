/*
 * Keeps the app's reference data in a local SQLite file named "tos" at schema version 9. The data
 * is stored as text columns in ten tables: Card, Dragon, Skill, Space, Normal, Leader, Story,
 * TeamCombo, SubTitle and APP. Every public method calls openDatabase, runs one insert, update,
 * delete or query, then calls closeDatabase before returning, so callers need no open/close order.
 * Read methods skip column 0, the integer id, and pass the remaining column strings in CREATE
 * TABLE order to the model constructors. Lists are stored inside single strings: "$"-separated in
 * next_figure, ","-separated in card_ids and icon, and "@@@"-separated in the APP fields.
 */
package com.quadevio.tosdex.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.SubTitle;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.iconlist.CardIcon;
import com.quadevio.tosdex.rounddata.RoundInfo;
import com.quadevio.tosdex.team.TeamSkill;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class TosDatabase {

	/**
	 * Tells openDatabase and closeDatabase whether dbHelper and sqliteDb currently hold an open
	 * connection, so a repeated open or close call does nothing.
	 */
	private boolean opened = false;
	/**
	 * Replaced with a new helper on every openDatabase call while closed; closing it also closes
	 * the database it handed out.
	 */
	private DbOpenHelper dbHelper ;
	/**
	 * Still refers to the closed database after closeDatabase, so it may only be used between an
	 * openDatabase call and the next closeDatabase call.
	 */
	private SQLiteDatabase sqliteDb;
	/**
	 * Kept only to build the open helper; no database work happens until a public method runs.
	 */
	private Context context = null;
	
	public TosDatabase(Context context) {
		this.context = context;
	}
	
	/**
	 * Closes through the helper and clears the flag, so the next openDatabase builds a fresh
	 * helper and connection.
	 */
	private void closeDatabase(){
		if(opened){
			dbHelper.close();
			opened = false;
		}
	}
	
	/**
	 * getWritableDatabase runs DbOpenHelper.onCreate when the file is new and onUpgrade when the
	 * stored version is below 9, so the first call after an app update may change the schema.
	 * Returns this so a call can be chained.
	 */
	private TosDatabase openDatabase(){
		if(!opened){
			dbHelper = new DbOpenHelper(context);
	        sqliteDb = dbHelper.getWritableDatabase();
	        opened = true;
		}
        return this;
	}
	
	//DeleteApp
	public long clearApp() {
		this.openDatabase();
		long card_id = sqliteDb.delete("APP", null, null);
		this.closeDatabase();
		return card_id;
	}
	
	
	//CARD -> 인서트칸
	public long insertCard(Card info) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("card_id", info.cardId);
		args.put("name", info.typeCode);
		args.put("star", info.baseHp);
		args.put("occupy", info.attackStat);
		args.put("property", info.hpStat);
		args.put("race", info.race);
		args.put("max_lv", info.maxLevel);
		args.put("hp", info.cost);
		args.put("attack", info.rarity);
		args.put("recover", info.baseAttack);
		args.put("sum", info.baseRecover);
		args.put("max_hp", info.hpGrowth);
		args.put("max_attack", info.attackGrowth);
		args.put("max_recover", info.recoverGrowth);
		args.put("max_sum", info.speedStat);
		args.put("next_figure", info.evolutionIds);
		args.put("evolution", info.series);
		args.put("active_name", info.subtitle);
		args.put("active_effect", info.costBonus);
		// These cooldown columns are always written as 0, whatever the Card holds. The same holds
		// for every other 0 or "" put in this method.
		args.put("min_cd", 0);
		args.put("max_cd", 0);
		args.put("leader_name", info.skillName);
		args.put("leader_effect", "");
		args.put("total_exp", info.awakenLevel);
		args.put("draw_fd", info.isRare);
		args.put("draw_rock",info.isLimited);
		args.put("draw_new", info.isEvolvable);
		args.put("special", info.skillDesc);
		args.put("has_drop", info.skillDescExtra);
		args.put("ex_i", info.sideEffectA);
		args.put("ex_ii",info.sideEffectB);
		args.put("ex_iii", info.sideEffectC);
		args.put("ex_iv", info.sideEffectD);
		args.put("ex_i_need", info.bonusStatA );
		args.put("ex_ii_need", info.bonusStatB);
		args.put("ex_iii_need",info.bonusStatC);
		args.put("ex_iv_need", info.bonusStatD);
		args.put("active_name2", info.skillTextB);
		args.put("active_effect2", "");
		args.put("min_cd2", 0);
		args.put("max_cd2", 0);
		args.put("next_type", info.skillTypes);
		args.put("skill_type", info.skillCooldown);
		args.put("ex_active_name", info.skillDescA);
		args.put("ex_active_effect", "");
		args.put("ex_active_max_cd", 0);
		args.put("ex_active_min_cd", 0);
		args.put("skin", info.skillTextC);
		args.put("real_num", info.abilityCode);
		args.put("ex_leader_name", info.skillTextD);
		args.put("ex_leader_effect", info.skillTextE);
		args.put("max_ex", info.specialText);
		args.put("has_story", info.isLeader);
		args.put("series", info.tags);
		args.put("next_stage", info.flavorText);
		args.put("ex_stage", info.extraText);
		args.put("ex_o", info.passiveA);
		args.put("ex_o_stage", info.passiveB);
		args.put("ex_o_active_name", info.passiveC);
		args.put("ex_o_active_effect", "");
		args.put("ex_o_active_max_cd", 0);
		args.put("ex_o_active_min_cd", 0);
		args.put("ex_o_max_ex", info.rawCodes);
		args.put("ver_new", info.awakenBonus);
		long card_id = sqliteDb.insert("Card", null, args);
		this.closeDatabase();
		return card_id;
	}
	//Dragon
	public long insertDragon(Dragon info) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("dragon_id", info.code);
		String tempCode = info.code;
		if ( tempCode.length() == 1){
			tempCode = "00"+tempCode;
		}else if ( tempCode.length() == 2){
			tempCode = "0"+tempCode;
		}
		args.put("name","【"+tempCode+"】 "+  info.name);
		args.put("star", info.grade);
		args.put("mode", info.cost);
		args.put("property", info.attribute);
		args.put("race", info.race);
		args.put("charge_up", info.skillName);
		args.put("active_effect_1", info.skillText);
		args.put("active_effect_2", info.effect1);
		args.put("active_effect_3", info.effect2);
		args.put("active_effect_4", info.effect3);
		args.put("active_effect_5", info.effect4);
		args.put("active_effect_6", info.effect5);
		args.put("active_score_1", info.level);
		args.put("active_score_2", info.stat1);
		args.put("active_score_3", info.stat2);
		args.put("active_score_4", info.stat3);
		args.put("active_score_5", info.stat4);
		args.put("active_score_6", info.stat5);
		args.put("active_icon_1", info.bonus1);
		args.put("active_icon_2", info.bonus2);
		args.put("active_icon_3", info.bonus3);
		args.put("active_icon_4", info.bonus4);
		args.put("active_icon_5", info.bonus5);
		args.put("active_icon_6", info.bonus6);
		args.put("user", info.extra1);
		args.put("ex", info.extra2);
		args.put("icon", info.extra3);
		args.put("add_1", info.note1);
		args.put("add_2", info.note2);
		args.put("add_3", info.note3);
		args.put("add_4", info.note4);
		args.put("add_5", info.note5);
		args.put("add_6", info.description);
		long dragon_id = sqliteDb.insert("Dragon", null, args);
		this.closeDatabase();
		return dragon_id;
	}
	//Skill
	public long insertSkill(RoundInfo roundinfo) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("skill_id", roundinfo.cardId);
		args.put("title", roundinfo.title);
		args.put("context", roundinfo.subtitle);
		String icon = "";
		for ( int i = 0 ; i<roundinfo.skillIds.length ; i++){
			// Adds a separator before every element except the first, so no leading or trailing
			// comma is written.
			if ( i>0 ){
				icon += ",";
			}
			icon += roundinfo.skillIds[i];
		}
		args.put("icon", icon);
		long skillId = sqliteDb.insert("Skill", null, args);
		this.closeDatabase();
		return skillId;
	}		
	//Space、Normal、leader
	public long insertSpace(String lv , String space) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("level", lv);
		args.put("space", space);
		long dragon_id = sqliteDb.insert("Space", null, args);
		this.closeDatabase();
		return dragon_id;
	}			
	/**
	 * The context argument is stored in the effect column. getLeader and getAllLeaders read
	 * leader_id, name and effect back as columns 1 to 3.
	 */
	public long insertLeader(String lid , String name , String context) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("leader_id", lid);
		args.put("name", name);
		args.put("effect", context);
		long id = sqliteDb.insert("Leader", null, args);
		this.closeDatabase();
		return id;
	}	
	/**
	 * Adds one APP row. The getters read it back by column index: 2 for skill_search_name, 3 for
	 * card_series, 4 for draw_list and 5 for draw_content.
	 */
	public long insertApp( String version,String search,String series,String drawlist,String draw) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("version_need", version);
		args.put("skill_search_name", search);
		args.put("card_series", series);
		args.put("draw_list", drawlist);
		args.put("draw_content", draw);
		long id = sqliteDb.insert("APP", null, args);
		this.closeDatabase();
		return id;
	}		
	
	/**
	 * mincd and maxcd must be integer text, because getNormal and getAllNormals parse them with
	 * Integer.valueOf. vec is stored in value and read by findNormalNames as a hexadecimal
	 * bitmask.
	 */
	public long insertNormal(String code , String name , String context ,String mincd ,String maxcd,String power,String vec) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("normal_id", code);
		args.put("name", name);
		args.put("effect", context);
		args.put("min_cd", mincd);
		args.put("max_cd", maxcd);
		args.put("ep", power);
		args.put("value",vec);
		long id = sqliteDb.insert("Normal", null, args);
		this.closeDatabase();
		return id;
	}	
	
	//查照號碼_CARD
	public Card getCardById(String id) {
		this.openDatabase();
		Card clan = null;
		String where = "card_id = ?";
		String[] whereArgs = { id };
		Cursor cursor = sqliteDb.query("Card", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			// Starts at 1 to skip the id column, so temp[0] holds card_id and the rest follow in
			// table order.
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				clan = new Card(temp, true);
			}
			prep.clear();
			
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	
	
	/**
	 * Removes all Card rows and returns how many were deleted.
	 */
	public long clearCard(){
		this.openDatabase();
		long id = sqliteDb.delete("Card", null, null);
		this.closeDatabase();
		return id;
	}
	
	/**
	 * Counts the Skill rows stored under the entry's skill_id, so loaders insert only new entries.
	 */
	public long countRoundInfo(RoundInfo roundinfo) {
		this.openDatabase();
		// The count can be above 1 if the same skill_id was inserted more than once; updateSkill
		// then rewrites all of those rows.
		long count = DatabaseUtils.queryNumEntries(sqliteDb, "Skill", "skill_id = ?", new String[] { roundinfo.cardId });
		this.closeDatabase();
		return count;
	}

	/**
	 * Rewrites title, context and icon on every Skill row whose skill_id matches. It returns the
	 * number of rows changed, which is 0, with nothing stored, when no row matches. Callers check
	 * countRoundInfo first to choose between this method and insertSkill.
	 */
	public long updateSkill(RoundInfo roundinfo){
		this.openDatabase();
		String where = "skill_id =  ?";
		String[] whereArgs = new String[] { roundinfo.cardId };
		ContentValues args = new ContentValues();
		args.put("skill_id", roundinfo.cardId);
		args.put("title", roundinfo.title);
		args.put("context", roundinfo.subtitle);
		// Builds the same comma-joined icon string as insertSkill, so both paths store lists in
		// the same format.
		String icon = "";
		for ( int i = 0 ; i<roundinfo.skillIds.length ; i++){
			if ( i>0 ){
				icon += ",";
			}
			icon += roundinfo.skillIds[i];
		}
		args.put("icon", icon);
		long id = sqliteDb.update("Skill", args, where, whereArgs);
		this.closeDatabase();
		return id;
	}
	/**
	 * Each call adds a row. getStoryContext returns the context of the lowest-id row for a card,
	 * so later inserts for the same card_id are not returned.
	 */
	public long insertStory(String id , String story) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("card_id", id);
		args.put("context", story);
		long list_id = sqliteDb.insert("Story", null, args);
		this.closeDatabase();
		return list_id;
	}
	
	/**
	 * The name argument is stored in the context column and the context argument in card_ids.
	 * card_ids is expected to be a comma-separated id list, which getTeamCombosByCard searches.
	 */
	public long insertTeamCombo(String id , String name , String context) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("teamCombo_id", id);
		args.put("context", name);
		args.put("card_ids", context);
		long list_id = sqliteDb.insert("TeamCombo", null, args);
		this.closeDatabase();
		return list_id;
	}
	/**
	 * id and star must be integer text, because getAllSubTitles parses both with Integer.valueOf.
	 */
	public long insertSubTitle(String id,String name,String context,String star,String type) {
		this.openDatabase();
		ContentValues args = new ContentValues();
		args.put("subTitle_id", id);
		args.put("name", name);
		args.put("context", context);
		args.put("star", star);
		args.put("type", type);
		long id_ = sqliteDb.insert("SubTitle", null, args);
		this.closeDatabase();
		return id_;
	}
	
	
	// -query0 , 查照名字
	public Card getCardByName(String name) {
		this.openDatabase();
		Card clan = null;
		String where = "name = ?";
		String[] whereArgs = { name };
		Cursor cursor = sqliteDb.query("Card", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				clan = new Card(temp, true);
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	public long clearDragon(){
		this.openDatabase();
		long id = sqliteDb.delete("Dragon", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Matches dragon_id, which holds the unpadded code. Returns null when nothing matches, or the
	 * lowest-id row when several do.
	 */
	public Dragon getDragon(String id) {
		this.openDatabase();
		Dragon clan = null;
		String where = "dragon_id = ?";
		String[] whereArgs = { id };
		Cursor cursor = sqliteDb.query("Dragon", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				clan = new Dragon(temp, true);
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}

	public long clearLeader(){
		this.openDatabase();
		long id = sqliteDb.delete("Leader", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Builds the Character directly from columns 1 to 3 (leader_id, name, effect) instead of
	 * through a String array. Returns null when nothing matches.
	 */
	public Character getLeader(String id) {
		this.openDatabase();
		Character clan = null;
		String where = "leader_id = ?";
		String[] whereArgs = { id };
		Cursor cursor = sqliteDb.query("Leader", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			clan = new Character(cursor.getString(1), cursor.getString(2),cursor.getString(3));
			
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	public long clearNormal(){
		this.openDatabase();
		long id = sqliteDb.delete("Normal", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Returns the level column (temp[0]) of the lowest-id Space row whose space column equals the
	 * argument. The query orders by id ascending and reads only one row.
	 */
	public String getSpace(String lv) {
		this.openDatabase();
		String space = null;
		
		String where = "space = ?";
		String[] whereArgs = { lv };
		Cursor cursor = sqliteDb.query("Space", null, where, whereArgs, null,
				null, "id asc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		// only the first matching row is used
		if (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				space = temp[0];//lv
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		// When no row matches, builds a "??" text from the row with the highest id, showing its
		// level (temp[0]) and space (temp[1]). With no Space rows at all, null is returned.
		if (space ==null){
			// The first query's connection was closed above, so it is reopened here before the
			// second query.
			openDatabase();
			cursor = sqliteDb.query("Space", null, null, null, null,null, "id desc");
			if (cursor.moveToFirst()) {
				for(int i = 1 ; i<cursor.getColumnCount() ; i++){
					prep.add(cursor.getString(i));
				}
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				String lv_max = temp[0];//lv
				prep.clear();
				space = "??(超過目前資料上限LV"+temp[0]+",空間"+temp[1]+")";
			}
			cursor.close();
			this.closeDatabase();
		}
		return space;
	}
	public long clearSpace(){
		this.openDatabase();
		long id = sqliteDb.delete("Space", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Columns 4 and 5 (min_cd, max_cd) are parsed with Integer.valueOf, which throws
	 * NumberFormatException if either is not integer text. Returns null when nothing matches.
	 */
	public CardIcon getNormal(String code) {
		this.openDatabase();
		CardIcon clan = null;
		String where = "normal_id = ?";
		String[] whereArgs = { code };
		Cursor cursor = sqliteDb.query("Normal", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			clan = new CardIcon(cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					Integer.valueOf(cursor.getString(4)),
					Integer.valueOf(cursor.getString(5))
					);
			
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	public long clearStory(){
		this.openDatabase();
		long id = sqliteDb.delete("Story", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * setup is a string of '0' and '1' characters. A row matches when every '1' in setup has a '1'
	 * at the same position in the row's value, written in binary. The method collects column 1
	 * (normal_id) of each matching row, in ascending id order.
	 */
	public List<String> findNormalNames( String setup ){
		List<String> list = new ArrayList<String>();
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Normal", null, null,null, null,null, "id asc");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Column 7 is the value column. It is parsed as hexadecimal, so a non-hex or null
			// value makes the BigInteger constructor throw.
			String hax = cursor.getString(7);
			BigInteger bi = new BigInteger(hax, 16);
			hax = bi.toString(2);
			// Left-pads with zeros up to setup's length. For example, hex "5" becomes "101", and
			// with a setup of length 4 that becomes "0101". A longer binary string is not trimmed,
			// so only its first setup.length() digits are compared.
			for ( int i = hax.length() ; i <setup.length() ; i++){
				hax = "0"+hax;
			}
			boolean match = true;
			for( int i=0 ; i<setup.length() ; i++){
				// Example: hex "A" gives "1010". Setup "1010" matches. Setup "0100" fails at index
				// 1, where setup has '1' and the value has '0'.
				if ( setup.substring(i, i+1).equals("1") && hax.substring(i, i+1).equals("0")){
					match = false;
					break;
				}
			}
			if ( match){
				list.add(cursor.getString(1));
			}
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return list;
	}
	public long clearSubTitle(){
		this.openDatabase();
		long id = sqliteDb.delete("SubTitle", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Finds the card that lists figure among its "$"-separated next_figure ids. The four patterns
	 * match figure as the whole value, as a middle item, as the last item or as the first item.
	 * For figure "12" they match "12", "5$12$9", "5$12" and "12$9", but not "5$112", because each
	 * pattern puts a "$" next to the figure.
	 */
	public Card getCardByNextFigure(String figure) {
		this.openDatabase();
		Card clan = null;
		// Rows whose next_type is 5 are excluded. Because SQL comparisons with NULL are not true,
		// rows with a NULL next_type are excluded as well.
		String where = "(next_figure = ? or next_figure like ? or next_figure like ? or next_figure like ?) and next_type!=5";
		String[] whereArgs = { figure,"%$"+figure+"$%","%$"+figure,figure+"$%" };
		Cursor cursor = sqliteDb.query("Card", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				clan = new Card(temp, true);
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	public long clearTeamCombo(){
		this.openDatabase();
		long id = sqliteDb.delete("TeamCombo", null, null);
		this.closeDatabase();
		return id;
	}
	/**
	 * Never returns null. When no row matches, it returns a placeholder with an empty id, the
	 * requested code as title, a fixed message and the icon list {"n"}.
	 */
	public RoundInfo getSkill(String code) {
		this.openDatabase();
		RoundInfo clan = null;
		String where = "skill_id = ?";
		String[] whereArgs = { code };
		Cursor cursor = sqliteDb.query("Skill", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				// An empty stored title is replaced by the skill_id (temp[0]). The title and icon
				// columns must be non-null, because length() and split() are called on them.
				if ( temp[1].length() ==0 ){
					clan = new RoundInfo(temp[0],temp[0], temp[2], temp[3].split(","));
				}else{
					clan = new RoundInfo(temp[0],temp[1], temp[2], temp[3].split(","));
				}
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		if ( clan == null ){
			clan = new RoundInfo("",code, "查無資料，請確認已成功更新近期關卡",new String[]{"n"});
		}
		return clan;
	}
	/**
	 * Returns "" when the card has no story row. temp[1] is the context column, since temp[0] is
	 * card_id.
	 */
	public String getStoryContext(String id) {
		this.openDatabase();
		String clan = "";
		String where = "card_id = ?";
		String[] whereArgs = { id };
		Cursor cursor = sqliteDb.query("Story", null, where, whereArgs, null,
				null, "id desc");
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			if (cursor.getCount() > 0) {
				clan = temp[1];
			}
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return clan;
	}
	
	// -query1 ,获取全部
	public ArrayList<Card> getAllCards() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Card", null, null, null, null, null,
				"id desc");
		ArrayList<Card> cards = new ArrayList<Card>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			Card clan = new Card(temp, true);
			cards.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return cards;
	}
	/**
	 * Returns every Dragon row, highest id first, using the same column-to-array path as
	 * getDragon.
	 */
	public ArrayList<Dragon> getAllDragons() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Dragon", null, null, null, null, null,
				"id desc");
		ArrayList<Dragon> cards = new ArrayList<Dragon>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			Dragon clan = new Dragon(temp, true);
			cards.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return cards;
	}
	/**
	 * Uses the comma-separated version of getCardByNextFigure's four patterns. For cardid "7" it
	 * matches "7", "3,7,9", "3,7" and "7,9", but not "17". Results are in ascending id order, and
	 * the list is empty when nothing matches.
	 */
	public ArrayList<TeamSkill> getTeamCombosByCard(String cardid) {
		this.openDatabase();
		String where = "(card_ids = ? or card_ids like ? or card_ids like ? or card_ids like ?)";
		String[] whereArgs = { cardid,"%,"+cardid+",%","%,"+cardid , cardid+",%"};
		Cursor cursor = sqliteDb.query("TeamCombo", null, where, whereArgs,null, null,"id asc");
		ArrayList<TeamSkill> skills = new ArrayList<TeamSkill>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			
			// temp[0] is teamCombo_id, temp[1] is context and temp[2] is the card_ids list, split
			// back into an array.
			TeamSkill clan = new TeamSkill(temp[0],temp[1],temp[2].split(","));
			skills.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return skills;
	}
	/**
	 * Returns every leader, highest id first, built from the same three columns as getLeader.
	 */
	public ArrayList<Character> getAllLeaders() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Leader", null, null, null, null, null,
				"id desc");
		ArrayList<Character> leaders = new ArrayList<Character>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Character clan   = new Character(cursor.getString(1),cursor.getString(2),cursor.getString(3));
			leaders.add(clan);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return leaders;
	}
	/**
	 * Like getNormal, each row's min_cd and max_cd must be integer text, or Integer.valueOf throws
	 * and no list is returned.
	 */
	public ArrayList<CardIcon> getAllNormals() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Normal", null, null, null, null, null,
				"id desc");
		ArrayList<CardIcon> normals = new ArrayList<CardIcon>();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			CardIcon clan  = new CardIcon(cursor.getString(1),
					cursor.getString(2),
					cursor.getString(3),
					Integer.valueOf(cursor.getString(4)),
					Integer.valueOf(cursor.getString(5)));
			normals.add(clan);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return normals;
	}
	/**
	 * Keeps only cards whose draw_rock column, filled from isLimited by insertCard, equals 1.
	 */
	public ArrayList<Card> getDrawRockCards() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("Card", null, "draw_rock = 1", null, null, null,
				"id desc");
		ArrayList<Card> cards = new ArrayList<Card>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			Card clan = new Card(temp, true);
			cards.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return cards;
	}
	/**
	 * subTitle_id (temp[0]) and star (temp[3]) are parsed with Integer.valueOf, so one row with
	 * non-numeric text in either column makes the whole call throw.
	 */
	public ArrayList<SubTitle> getAllSubTitles() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("SubTitle", null, null, null, null, null,
				"id desc");
		ArrayList<SubTitle> sts = new ArrayList<SubTitle>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			// The arguments are id, name, context, star and type, in the column order of the
			// SubTitle table.
			SubTitle clan = new SubTitle(Integer.valueOf(temp[0]), temp[1], temp[2],Integer.valueOf(temp[3]),temp[4]);
			sts.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return sts;
	}
	/**
	 * Returns all team combos, highest id first, each with its card_ids split on ",".
	 */
	public ArrayList<TeamSkill> getAllTeamCombos() {
		this.openDatabase();
		Cursor cursor = sqliteDb.query("TeamCombo", null, null, null, null, null,
				"id desc");
		ArrayList<TeamSkill> cards = new ArrayList<TeamSkill>();
		cursor.moveToFirst();
		ArrayList<String> prep = new ArrayList<String>();
		while (!cursor.isAfterLast()) {
			for(int i = 1 ; i<cursor.getColumnCount() ; i++){
				prep.add(cursor.getString(i));
			}
			String[] temp = new String[prep.size()];
			prep.toArray(temp);
			
			TeamSkill clan = new TeamSkill(temp[0],temp[1],temp[2].split(","));
			cards.add(clan);
			prep.clear();
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return cards;
	}
	/**
	 * Reads card_series (column 3). With several APP rows, the last row visited under id
	 * descending order wins, which is the lowest id. With no rows it returns an array holding one
	 * empty string.
	 */
	public String[] getCardSeries(){
		this.openDatabase();
		Cursor cursor = sqliteDb.query("APP", null, null, null, null, null,
				"id desc");
		cursor.moveToFirst();
		String series = "";
		while (!cursor.isAfterLast()) {
			series = cursor.getString(3);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return series.split("@@@");
	}
	
	public ArrayList<ArrayList<String>> getDrawContent(){
		this.openDatabase();
		Cursor cursor = sqliteDb.query("APP", null, null, null, null, null,
				"id desc");
		cursor.moveToFirst();
		String series = "";
		while (!cursor.isAfterLast()) {
			series = cursor.getString(5);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		ArrayList<ArrayList<String>> out = new ArrayList<ArrayList<String>>();
		// String.split drops trailing empty pieces, so a trailing "@@@" adds no empty group.
		String[] temp = series.split("@@@");
		for(int i =0 ; i<temp.length ; i++){
			ArrayList<String> prep = new ArrayList<String>();
			String[] temps = temp[i].split(",");
			for(int j =0 ; j<temps.length ; j++){
				prep.add(temps[j]);
			}
			out.add(prep);
		}
		return out;
	}
	
	
	/**
	 * Returns draw_list (column 4) split on ","; it returns an array holding one empty string when
	 * no APP row exists.
	 */
	public String[] getDrawList(){
		this.openDatabase();
		Cursor cursor = sqliteDb.query("APP", null, null, null, null, null,
				"id desc");
		cursor.moveToFirst();
		String series = "";
		while (!cursor.isAfterLast()) {
			series = cursor.getString(4);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return series.split(",");
	}
	/**
	 * Returns skill_search_name (column 2) unsplit, or "" when no APP row exists; the lowest-id
	 * row wins when there are several.
	 */
	public String getSkillSearchName(){
		this.openDatabase();
		Cursor cursor = sqliteDb.query("APP", null, null, null, null, null,
				"id desc");
		cursor.moveToFirst();
		String series = "";
		while (!cursor.isAfterLast()) {
			series = cursor.getString(2);
			cursor.moveToNext();
		}
		cursor.close();
		this.closeDatabase();
		return series;
	}
	/**
	 * Opens the file "tos" at version 9. SQLiteOpenHelper calls onCreate when the file does not
	 * exist and onUpgrade when the stored version is lower than 9.
	 */
	private class DbOpenHelper extends SQLiteOpenHelper {

		public DbOpenHelper(Context context) {
			super(context, "tos", null, 9);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each table starts with an integer primary key named id. Readers skip that column and
			// depend on the order of the columns after it.
			db.execSQL("CREATE TABLE Card (id integer PRIMARY KEY, card_id text, name text, star text, occupy text, property text, race text, max_lv text, hp text, attack text, recover text, sum text, max_hp text, max_attack text, max_recover text, max_sum text, next_figure text, evolution text, active_name text, active_effect text, min_cd text, max_cd text, leader_name text, leader_effect text, total_exp text, draw_fd text, draw_rock text, draw_new text, special text, has_drop text, ex_i text, ex_ii text, ex_iii text, ex_iv text, ex_i_need text, ex_ii_need text, ex_iii_need text, ex_iv_need text, active_name2 text, active_effect2 text, min_cd2 text, max_cd2 text, next_type text, skill_type text, ex_active_name text, ex_active_effect text, ex_active_min_cd text, ex_active_max_cd text, skin text, real_num text, ex_leader_name text, ex_leader_effect text, max_ex text, has_story text, series text, next_stage text, ex_stage text, ex_o text, ex_o_stage text, ex_o_active_name text, ex_o_active_effect text, ex_o_active_min_cd text, ex_o_active_max_cd text, ex_o_max_ex text, ver_new text)");
			db.execSQL("create table Dragon (id integer PRIMARY KEY, dragon_id text, name text, star text, mode text, property text, race text, charge_up text, active_effect_1 text, active_effect_2 text, active_effect_3 text, active_effect_4 text, active_effect_5 text, active_effect_6 text, active_score_1 text, active_score_2 text, active_score_3 text, active_score_4 text, active_score_5 text, active_score_6 text, active_icon_1 text, active_icon_2 text, active_icon_3 text, active_icon_4 text, active_icon_5 text, active_icon_6 text, user text, ex text, icon text, add_1 text, add_2 text, add_3 text, add_4 text, add_5 text, add_6 text)");
			db.execSQL("create table TeamCombo (id integer PRIMARY KEY, teamCombo_id test, context text, card_ids text)");
			db.execSQL("create table SubTitle (id integer PRIMARY KEY, subTitle_id text, name text, context text, star text, type text)");
			db.execSQL("create table Story (id integer PRIMARY KEY, card_id text, context text)");
			db.execSQL("create table Skill (id integer PRIMARY KEY, skill_id text, title text, context text, icon text)");
			db.execSQL("create table Space (id integer PRIMARY KEY, level text, space text)");
			db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
			db.execSQL("create table Leader (id integer PRIMARY KEY, leader_id text, name text, effect text)");
			db.execSQL("create table APP (id integer PRIMARY KEY, version_need text, skill_search_name text, card_series text, draw_list text, draw_content text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVerson, int newVersion) {
			// An old version below 1 skips the stepwise changes and goes to the else branch, which
			// drops Card, Dragon and Story and then calls onCreate.
			if (oldVerson >= 1) {
				if (oldVerson < 2) {
					db.execSQL("create table Skill (id integer PRIMARY KEY, skill_id text, title text, context text, icon text)");
					db.execSQL("ALTER TABLE Dragon ADD add_1 text");
					db.execSQL("ALTER TABLE Dragon ADD add_2 text");
					db.execSQL("ALTER TABLE Dragon ADD add_3 text");
					db.execSQL("ALTER TABLE Dragon ADD add_4 text");
					db.execSQL("ALTER TABLE Dragon ADD add_5 text");
					db.execSQL("ALTER TABLE Dragon ADD add_6 text");
					db.execSQL("create table space (id integer PRIMARY KEY, level text, space text)");
					db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
					db.execSQL("create table Leader (id integer PRIMARY KEY, leader_id text, name text, effect text)");
				}  else if (oldVerson < 3) {
					db.execSQL("ALTER TABLE Dragon ADD add_1 text");
					db.execSQL("ALTER TABLE Dragon ADD add_2 text");
					db.execSQL("ALTER TABLE Dragon ADD add_3 text");
					db.execSQL("ALTER TABLE Dragon ADD add_4 text");
					db.execSQL("ALTER TABLE Dragon ADD add_5 text");
					db.execSQL("ALTER TABLE Dragon ADD add_6 text");
					db.execSQL("create table Space (id integer PRIMARY KEY, level text, space text)");
					db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
					db.execSQL("create table Leader (id integer PRIMARY KEY, leader_id text, name text, effect text)");
				}  else if (oldVerson < 4) {
					db.execSQL("create table Space (id integer PRIMARY KEY, level text, space text)");
					db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
					db.execSQL("create table Leader (id integer PRIMARY KEY, leader_id text, name text, effect text)");
				}  else if (oldVerson < 5) {
					db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
					db.execSQL("create table Leader (id integer PRIMARY KEY, leader_id text, name text, effect text)");
				}  else if (oldVerson == 6) {
					db.execSQL("DROP TABLE IF EXISTS Normal");
					db.execSQL("create table Normal (id integer PRIMARY KEY, normal_id text, name text, effect text, min_cd text, max_cd text, ep text, value text)");
				}  else if (oldVerson >= 7 && oldVerson < 9) {
					// Versions 7 and 8 drop APP so that the create statement below rebuilds it
					// with the current columns.
					db.execSQL("DROP TABLE IF EXISTS APP");
				}  else if (oldVerson >= 9) {
					onCreate(db);
					return;
				}
				// version 5 only gets the APP table below
				db.execSQL("create table APP (id integer PRIMARY KEY, version_need text, skill_search_name text, card_series text, draw_list text, draw_content text)");
			} else {
				db.execSQL("DROP TABLE IF EXISTS Card");
				db.execSQL("DROP TABLE IF EXISTS Dragon");
				db.execSQL("DROP TABLE IF EXISTS Story");
				onCreate(db);
			}
		}
	}
}
