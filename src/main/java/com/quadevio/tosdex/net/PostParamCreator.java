/*
 * Rebuilds PostParam objects from a Parcel through PostParam's Parcel constructor and creates
 * typed arrays for Parcelable unmarshalling.
 */
package com.quadevio.tosdex.net;

import android.os.Parcel;
import android.os.Parcelable;

final class PostParamCreator implements Parcelable.Creator<PostParam> {
	
	@Override
	public PostParam createFromParcel(final Parcel source) {
		return new PostParam(source);
	}
	
	@Override
	public PostParam[] newArray(final int size) {
		return new PostParam[size];
	}
	
}
