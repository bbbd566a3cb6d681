/*
 * Rebuilds MyCard objects from a Parcel through MyCard's Parcel constructor, and makes MyCard
 * arrays of the requested size.
 */
package com.quadevio.tosdex.createcard;

import android.os.Parcel;
import android.os.Parcelable;

final class MyCardCreator implements Parcelable.Creator<MyCard> {

	@Override
	public MyCard createFromParcel(Parcel source) {
		return new MyCard(source);
	}

	@Override
	public MyCard[] newArray(int size) {
		return new MyCard[size];
	}
}
