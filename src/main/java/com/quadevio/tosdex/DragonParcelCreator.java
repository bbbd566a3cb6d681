/*
 * Rebuilds a Dragon from a Parcel through its Parcel constructor, and sizes the array when a
 * Parcel reads Dragon arrays.
 */
package com.quadevio.tosdex;

import android.os.Parcel;
import android.os.Parcelable;

final class DragonParcelCreator implements Parcelable.Creator<Dragon> {
	DragonParcelCreator() {
	}

	@Override
	public Dragon createFromParcel(Parcel source) {
		return new Dragon(source);
	}

	@Override
	public Dragon[] newArray(int size) {
		return new Dragon[size];
	}
}
