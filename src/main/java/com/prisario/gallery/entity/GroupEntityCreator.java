/*
 * Rebuilds GroupEntity objects from a Parcel and makes GroupEntity arrays for GroupEntity.CREATOR.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupEntityCreator implements Parcelable.Creator {
	
	public final Object createFromParcel(Parcel in) {
		return new GroupEntity(in);
	}
	
	public final Object[] newArray(int size) {
		return new GroupEntity[size];
	}
}
