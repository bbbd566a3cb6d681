/*
 * Moves one saved record between screens as a Parcelable: CREATOR rebuilds it through the Parcel
 * constructor, which reads the fields in the order writeToParcel writes them.
 */
package com.quadevio.tosdex.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一筆存起來的轉珠資料: 資料庫的 id, 盤面字串 (encodeState 的結果, 存在 input 欄), 名稱與圖示代號.
 * selected 是檔案庫刪除模式中的勾選狀態.
 */
public class Game implements Parcelable {
	public static final Creator<Game> CREATOR = new Creator<Game>() {
		@Override
		public Game createFromParcel(Parcel parcel) {
			return new Game(parcel);
		}

		@Override
		public Game[] newArray(int size) {
			return new Game[size];
		}
	};
	public String id;
	public String code;
	public String name;
	public String icon;
	public boolean selected;

	public Game(String id, String code, String name, String icon) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.icon = icon;
	}

	/**
	 * The order must match writeToParcel exactly: four strings, then the flag as an int.
	 */
	Game(Parcel parcel) {
		id = parcel.readString();
		code = parcel.readString();
		name = parcel.readString();
		icon = parcel.readString();
		// A boolean travels as 1 or 0.
		selected = parcel.readInt() == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(id);
		parcel.writeString(code);
		parcel.writeString(name);
		parcel.writeString(icon);
		parcel.writeInt(selected ? 1 : 0);
	}
}
