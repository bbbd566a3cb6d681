/*
 * Parcelable creator for SubTitle that rebuilds each instance through SubTitle's Parcel
 * constructor and allocates typed arrays for Android's unparceling.
 */
package com.quadevio.tosdex;

import android.os.Parcel;
import android.os.Parcelable;

final class SubTitleCreator implements Parcelable.Creator<SubTitle> {
	@Override
	public SubTitle createFromParcel(final Parcel parcel) {
		return new SubTitle(parcel);
	}

	@Override
	public SubTitle[] newArray(final int size) {
		return new SubTitle[size];
	}
}
