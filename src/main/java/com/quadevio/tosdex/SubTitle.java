package com.quadevio.tosdex;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One title (稱號) record: its number, name, how it is earned, its star grade (type) and its
 * category key, whose first letter p/c/s/o the titles list filters by.
 */
public class SubTitle implements Parcelable {
	public static final Creator<SubTitle> CREATOR = new SubTitleCreator();
	public int number;
	public String title;
	public String description;
	public int type;
	public String category;

	public SubTitle(int number, String title, String description, int type, String category) {
		this.number = number;
		this.title = title;
		this.description = description;
		this.type = type;
		this.category = category;
	}

	SubTitle(Parcel parcel) {
		this.number = parcel.readInt();
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.type = parcel.readInt();
		this.category = parcel.readString();
	}

	/**
	 * Sorts a copy with SubTitleComparator: mode 1 by stars, any other mode by number.
	 */
	public static List<SubTitle> sort(List<SubTitle> list, int mode) {
		List<SubTitle> sorted = new ArrayList<SubTitle>(list);
		Collections.sort(sorted, new SubTitleComparator(mode));
		return sorted;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(number);
		parcel.writeString(title);
		parcel.writeString(description);
		parcel.writeInt(type);
		parcel.writeString(category);
	}
}
