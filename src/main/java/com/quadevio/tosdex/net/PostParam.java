/*
 * Carries one key and value pair through a Parcel. The constructor reads key then value, the order
 * writeToParcel writes them, so the two must change together.
 */
package com.quadevio.tosdex.net;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One form field of a POST request.
 */
public class PostParam implements Parcelable {
	public static final Creator<PostParam> CREATOR = new PostParamCreator();
	public String key;
	public String value;

	PostParam(Parcel parcel) {
		this.key = parcel.readString();
		this.value = parcel.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(key);
		parcel.writeString(value);
	}
}
