/*
 * Holds one dragon entry's fields as public values and builds them in three ways: from defaults,
 * from a split text row in one of two column layouts, or from an Android Parcel. The Parcel
 * constructor and writeToParcel read and write the same 35 fields in the same order, so they must
 * be changed together. Lookups by code and the full list come from the AppPaths singleton, and
 * sortBy orders a copy of a list with DragonComparator.
 */
package com.quadevio.tosdex;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadevio.tosdex.config.AppPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Dragon implements Parcelable {

	/**
	 * Creator that Android uses to rebuild Dragon instances from a Parcel.
	 */
	public static final Parcelable.Creator<Dragon> CREATOR = new DragonParcelCreator();

	public String code;
	public String name;
	public int grade;
	public int cost;
	public int attribute;
	public int race;
	public String restrictionText;
	public String skillName;
	public String skillText;
	public String effect1;
	public String effect2;
	public String effect3;
	public String effect4;
	public String effect5;
	public String level;
	public String stat1;
	public String stat2;
	public String stat3;
	public String stat4;
	public String stat5;
	public String bonus1;
	public String bonus2;
	public String bonus3;
	public String bonus4;
	public String bonus5;
	public String bonus6;
	public String extra1;
	public String extra2;
	public String extra3;
	public String note1;
	public String note2;
	public String note3;
	public String note4;
	public String note5;
	public String description;

	/**
	 * Numeric-text fields start as "0", grade as 1, and every other field, restrictionText
	 * included, as an empty string, so no field is null.
	 */
	public Dragon() {
		code = "0";
		name = "";
		grade = 1;
		cost = 0;
		attribute = 0;
		race = 0;
		restrictionText = "";
		skillName = "";
		skillText = "";
		effect1 = "";
		effect2 = "";
		effect3 = "";
		effect4 = "";
		effect5 = "";
		level = "0";
		stat1 = "0";
		stat2 = "0";
		stat3 = "0";
		stat4 = "0";
		stat5 = "0";
		bonus1 = "";
		bonus2 = "";
		bonus3 = "";
		bonus4 = "";
		bonus5 = "";
		bonus6 = "";
		extra1 = "";
		extra2 = "";
		extra3 = "";
		note1 = "";
		note2 = "";
		note3 = "";
		note4 = "";
		note5 = "";
		description = "";
	}

	/**
	 * Indices 0 to 18 are read without a length check, so the legacy layout needs at least 19
	 * columns and the separated layout needs all 34; a shorter array throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric grade, cost, attribute or race throws
	 * NumberFormatException.
	 */
	public Dragon(final String[] column, final boolean useSeparatedNote) {

		if (!useSeparatedNote) {
			code = column[0];
			name = column[1];
			grade = Integer.parseInt(column[2]);
			cost = Integer.parseInt(column[3]);
			attribute = Integer.parseInt(column[4]);
			race = Integer.parseInt(column[5]);
			skillName = column[6];
			skillText = column[7];
			// The "無" placeholder is stored as an empty string, so a row holding "無" in column 8
			// leaves effect1 empty.
			effect1 = (column[8].equals("無") ? "" : column[8]);
			effect2 = (column[9].equals("無") ? "" : column[9]);
			effect3 = (column[10].equals("無") ? "" : column[10]);
			effect4 = (column[11].equals("無") ? "" : column[11]);
			effect5 = (column[12].equals("無") ? "" : column[12]);
			level = column[13];
			// A stat of "0" becomes an empty string here, while the default constructor keeps "0".
			stat1 = (column[14].equals("0") ? "" : column[14]);
			stat2 = (column[15].equals("0") ? "" : column[15]);
			stat3 = (column[16].equals("0") ? "" : column[16]);
			stat4 = (column[17].equals("0") ? "" : column[17]);
			stat5 = (column[18].equals("0") ? "" : column[18]);
			// Columns 19 onward are optional in this layout; for example, a 25-column row fills
			// bonus1 to bonus6 and leaves extra1 onward empty.
			bonus1 = (column.length > 19 ? column[19] : "");
			bonus2 = (column.length > 20 ? column[20] : "");
			bonus3 = (column.length > 21 ? column[21] : "");
			bonus4 = (column.length > 22 ? column[22] : "");
			bonus5 = (column.length > 23 ? column[23] : "");
			bonus6 = (column.length > 24 ? column[24] : "");
			extra1 = (column.length > 25 ? column[25] : "");
			extra2 = (column.length > 26 ? column[26] : "");
			extra3 = (column.length > 27 ? column[27] : "");
			// A note or the description is kept only if its column exists and differs from "無";
			// restrictionText is never assigned in this branch, so it stays null.
			note1 = (column.length > 28 && !column[28].equals("無") ? column[28] : "");
			note2 = (column.length > 29 && !column[29].equals("無") ? column[29] : "");
			note3 = (column.length > 30 && !column[30].equals("無") ? column[30] : "");
			note4 = (column.length > 31 && !column[31].equals("無") ? column[31] : "");
			note5 = (column.length > 32 && !column[32].equals("無") ? column[32] : "");
			description = (column.length > 33 && !column[33].equals("無") ? column[33] : "");
		} else {
			// The separated layout copies every column as is, with no "無" or "0" conversion.
			code = column[0];
			name = column[1];
			grade = Integer.parseInt(column[2]);
			cost = Integer.parseInt(column[3]);
			attribute = Integer.parseInt(column[4]);
			race = Integer.parseInt(column[5]);
			skillName = column[6];
			skillText = column[7];
			effect1 = column[8];
			effect2 = column[9];
			effect3 = column[10];
			effect4 = column[11];
			effect5 = column[12];
			level = column[13];
			stat1 = column[14];
			stat2 = column[15];
			stat3 = column[16];
			stat4 = column[17];
			stat5 = column[18];
			bonus1 = column[19];
			bonus2 = column[20];
			bonus3 = column[21];
			bonus4 = column[22];
			bonus5 = column[23];
			bonus6 = column[24];
			extra1 = column[25];
			extra2 = column[26];
			extra3 = column[27];

			// Builds the restriction text from the attribute and race names; for example,
			// attribute 2 and race 4 give "適用於火屬性的龍類成員", and 0 for both gives "沒有限制". An attribute
			// or race code outside the mapped ranges is nonzero but yields an empty name.
			if (attribute != 0 && race != 0) {
				restrictionText = "適用於" + getAttributeName() + "的" + getRaceName()
						+ "成員";
			} else if (attribute != 0) {
				restrictionText = "適用於" + getAttributeName() + "成員";
			} else if (race != 0) {
				restrictionText = "適用於" + getRaceName() + "成員";
			} else {
				restrictionText = "沒有限制";
			}
			note1 = column[28];
			note2 = column[29];
			note3 = column[30];
			note4 = column[31];
			note5 = column[32];
			description = column[33];
		}
	}

	/**
	 * Delegates the lookup by code to the AppPaths singleton.
	 */
	public static Dragon findByCode(final String code) {
		return AppPaths.getInstance().getDragon(code);
	}

	public static ArrayList<Dragon> getAll() {
		return AppPaths.getInstance().getAllDragons();
	}

	/**
	 * Sorts a new ArrayList copy and leaves target untouched; Collections.sort is stable, so
	 * dragons the comparator treats as equal keep their input order.
	 */
	public static List<Dragon> sortBy(final List<Dragon> target,
			final int method) {
		final DragonComparator comparator = new DragonComparator(method);
		final List<Dragon> copyList = new ArrayList<Dragon>();
		copyList.addAll(target);
		Collections.sort(copyList, comparator);
		return copyList;
	}

	/**
	 * Maps attribute codes 1 to 5 to their names; any other value, including 0, yields an empty
	 * string.
	 */
	private String getAttributeName() {
		switch (attribute) {
		case 1:
			return "水屬性";
		case 2:
			return "火屬性";
		case 3:
			return "木屬性";
		case 4:
			return "光屬性";
		case 5:
			return "暗屬性";
		}
		return "";
	}

	/**
	 * Maps race codes 1 to 9 to their names; any other value yields an empty string.
	 */
	private String getRaceName() {
		switch (race) {
		case 1:
			return "人類";
		case 2:
			return "獸類";
		case 3:
			return "妖精類";
		case 4:
			return "龍類";
		case 5:
			return "神族";
		case 6:
			return "魔族";
		case 7:
			return "進化素材";
		case 8:
			return "強化素材";
		case 9:
			return "機械族";
		}
		return "";
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a mismatch would shift every
	 * later value into the wrong field.
	 */
	Dragon(final Parcel in) {
		code = in.readString();
		name = in.readString();
		grade = in.readInt();
		cost = in.readInt();
		attribute = in.readInt();
		race = in.readInt();
		restrictionText = in.readString();
		skillName = in.readString();
		skillText = in.readString();
		effect1 = in.readString();
		effect2 = in.readString();
		effect3 = in.readString();
		effect4 = in.readString();
		effect5 = in.readString();
		level = in.readString();
		stat1 = in.readString();
		stat2 = in.readString();
		stat3 = in.readString();
		stat4 = in.readString();
		stat5 = in.readString();
		bonus1 = in.readString();
		bonus2 = in.readString();
		bonus3 = in.readString();
		bonus4 = in.readString();
		bonus5 = in.readString();
		bonus6 = in.readString();
		extra1 = in.readString();
		extra2 = in.readString();
		extra3 = in.readString();
		note1 = in.readString();
		note2 = in.readString();
		note3 = in.readString();
		note4 = in.readString();
		note5 = in.readString();
		description = in.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 35 fields, ints for grade, cost, attribute and race and strings for the rest, in
	 * the order the Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(final Parcel dest, final int options) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(grade);
		dest.writeInt(cost);
		dest.writeInt(attribute);
		dest.writeInt(race);
		dest.writeString(restrictionText);
		dest.writeString(skillName);
		dest.writeString(skillText);
		dest.writeString(effect1);
		dest.writeString(effect2);
		dest.writeString(effect3);
		dest.writeString(effect4);
		dest.writeString(effect5);
		dest.writeString(level);
		dest.writeString(stat1);
		dest.writeString(stat2);
		dest.writeString(stat3);
		dest.writeString(stat4);
		dest.writeString(stat5);
		dest.writeString(bonus1);
		dest.writeString(bonus2);
		dest.writeString(bonus3);
		dest.writeString(bonus4);
		dest.writeString(bonus5);
		dest.writeString(bonus6);
		dest.writeString(extra1);
		dest.writeString(extra2);
		dest.writeString(extra3);
		dest.writeString(note1);
		dest.writeString(note2);
		dest.writeString(note3);
		dest.writeString(note4);
		dest.writeString(note5);
		dest.writeString(description);
	}
}
