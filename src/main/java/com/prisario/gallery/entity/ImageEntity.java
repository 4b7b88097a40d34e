/*
 * Holds one media item's fields: path, three dates, location, title, media type, size, dimensions,
 * duration, rotation, favorite time and MIME type, plus status and selection flags. Identity rests
 * on path alone, because equals and hashCode look only at path. Two objects with different ids but
 * the same path are therefore equal and collapse into one entry in a HashSet. copy makes a
 * field-by-field duplicate. The Parcel constructor and writeToParcel must keep one field order for
 * items to survive being passed in a Parcel.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {

	private long id;
	private String path;
	private long dateTaken;
	private long dateAdded;
	private long dateModified;
	private double latitude;
	private double longitude;
	private String title;
	private int mediaType;
	private int width;
	private String bucketName;
	private int height;
	private long duration;
	private long favoriteTime;
	private int rotation;
	private int sortOrder;
	private long size;
	/**
	 * Starts at 0 and has no getter or setter here; only copy and the Parcel round trip carry it
	 * between objects.
	 */
	private int status = 0;
	private boolean selected;
	private String mimeType;

	public ImageEntity() {

	}

	/**
	 * Reads 20 values in the same order writeToParcel writes them. Changing the order or count in
	 * one method without the other shifts every later read.
	 */
	protected ImageEntity(Parcel in) {
		id = in.readLong();
		path = in.readString();
		dateTaken = in.readLong();
		dateAdded = in.readLong();
		dateModified = in.readLong();
		latitude = in.readDouble();
		longitude = in.readDouble();
		title = in.readString();
		mediaType = in.readInt();
		width = in.readInt();
		bucketName = in.readString();
		height = in.readInt();
		duration = in.readLong();
		favoriteTime = in.readLong();
		rotation = in.readInt();
		sortOrder = in.readInt();
		size = in.readLong();
		status = in.readInt();
		selected = in.readByte() != 0;
		mimeType = in.readString();
	}

	/**
	 * Parcel readers find this static field by name to rebuild an ImageEntity through the
	 * protected constructor.
	 */
	public static final Creator CREATOR = new ImageEntityCreator();

	public final long getId() {
		return this.id;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return this.path;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setDateTaken(long dateTaken) {
		this.dateTaken = dateTaken;
	}

	public final long getDateTaken() {
		return this.dateTaken;
	}

	public final void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}

	public final long getDateAdded() {
		return this.dateAdded;
	}

	public final void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public final void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public final void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	public final long getDateModified() {
		return this.dateModified;
	}

	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	public int describeContents() {
		return 0;
	}

	public final long getDuration() {
		return this.duration;
	}

	public final void setFavoriteTime(long favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	/**
	 * Equality is by path only: two null paths are equal, and a null path never equals a non-null
	 * one. Because getClass must match, a subclass instance never equals a plain ImageEntity.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj != null && getClass() == obj.getClass()) {
			ImageEntity img = (ImageEntity) obj;
			if (this.path != null) {
				return this.path.equals(img.path);
			}
			if (img.path == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Kept consistent with equals: equal paths give equal hashes, and a null path hashes to 0.
	 */
	public int hashCode() {
		return this.path != null ? this.path.hashCode() : 0;
	}

	public final double getLatitude() {
		return this.latitude;
	}

	public final double getLongitude() {
		return this.longitude;
	}

	public final String getTitle() {
		return this.title;
	}

	public final int getMediaType() {
		return this.mediaType;
	}

	public final int getWidth() {
		return this.width;
	}

	public final String getBucketName() {
		return this.bucketName;
	}

	public final int getHeight() {
		return this.height;
	}

	public final long getFavoriteTime() {
		return this.favoriteTime;
	}

	public final int getRotation() {
		return this.rotation;
	}

	public final int getSortOrder() {
		return this.sortOrder;
	}

	public final long getSize() {
		return this.size;
	}

	public final String getMimeType() {
		return this.mimeType;
	}

	/**
	 * All 20 fields are copied, including status and selected, so the copy equals the original.
	 * The String fields point to the same objects.
	 */
	public final ImageEntity copy() {
		ImageEntity newInstance = new ImageEntity();
		newInstance.id = this.id;
		newInstance.path = this.path;
		newInstance.dateTaken = this.dateTaken;
		newInstance.dateAdded = this.dateAdded;
		newInstance.dateModified = this.dateModified;
		newInstance.latitude = this.latitude;
		newInstance.longitude = this.longitude;
		newInstance.title = this.title;
		newInstance.mediaType = this.mediaType;
		newInstance.width = this.width;
		newInstance.bucketName = this.bucketName;
		newInstance.height = this.height;
		newInstance.duration = this.duration;
		newInstance.favoriteTime = this.favoriteTime;
		newInstance.rotation = this.rotation;
		newInstance.sortOrder = this.sortOrder;
		newInstance.size = this.size;
		newInstance.status = this.status;
		newInstance.selected = this.selected;
		newInstance.mimeType = this.mimeType;
		return newInstance;
	}

	/**
	 * Only mediaType 1, MediaStore's image type, counts as an image.
	 */
	public final boolean isImage() {
		return this.mediaType == 1;
	}

	/**
	 * Only 0 counts as no duration; any other value, negative included, returns true.
	 */
	public final boolean hasDuration() {
		return this.duration != 0;
	}

	/**
	 * A favoriteTime of 0 reads as unset; any other value returns true.
	 */
	public final boolean hasFavoriteTime() {
		return this.favoriteTime != 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.id);
		dest.writeString(this.path);
		dest.writeLong(this.dateTaken);
		dest.writeLong(this.dateAdded);
		dest.writeLong(this.dateModified);
		dest.writeDouble(this.latitude);
		dest.writeDouble(this.longitude);
		dest.writeString(this.title);
		dest.writeInt(this.mediaType);
		dest.writeInt(this.width);
		dest.writeString(this.bucketName);
		dest.writeInt(this.height);
		dest.writeLong(this.duration);
		dest.writeLong(this.favoriteTime);
		dest.writeInt(this.rotation);
		dest.writeInt(this.sortOrder);
		dest.writeLong(this.size);
		dest.writeInt(this.status);
		// The boolean is written as one byte, 1 or 0, matching the nonzero test when reading.
		dest.writeByte((byte) (this.selected ? 1 : 0));
		dest.writeString(this.mimeType);
	}
}
