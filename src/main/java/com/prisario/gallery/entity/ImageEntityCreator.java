package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ImageEntity from a Parcel and supplies typed ImageEntity arrays.
 */
final class ImageEntityCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel in) {
		return new ImageEntity(in);
	}

	public final Object[] newArray(int size) {
		return new ImageEntity[size];
	}
}
