package com.quadevio.tosdex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Card objects from a Parcel through Card's Parcel constructor.
 */
final class CardCreator implements Parcelable.Creator<Card> {
	@Override
	public Card createFromParcel(Parcel source) {
		return new Card(source);
	}

	@Override
	public Card[] newArray(int size) {
		return new Card[size];
	}
}
