/*
 * Holds one album group: bucket id and name, item count, a path, media type, last-modified time,
 * total size, a selection flag and an id. It travels between components as a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, because a Parcel
 * carries no field names. CREATOR rebuilds instances through that constructor.
 */
package com.prisario.gallery.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupEntity implements Parcelable {

	/**
	 * The id value that markAsAll stamps onto a group.
	 */
	public final static int ALL_ID = 4;

	private int id;
	private int bucketId;
	private String bucketName;
	private int count;
	private String path;
	private int mediaType;
	private long lastModify;
	private boolean selected;
	private long size;

	public GroupEntity() {

	}

	/**
	 * Every field other than id and name stays at its default, for example count 0 and path null.
	 */
	public GroupEntity(int id, String name) {
		this.id = id;
		this.bucketName = name;
	}

	/**
	 * Reads in the write order: int, int, string, int, string, int, long, byte, long. Adding or
	 * moving one field without changing writeToParcel shifts every later read.
	 */
	protected GroupEntity(Parcel in) {
		id = in.readInt();
		bucketId = in.readInt();
		bucketName = in.readString();
		count = in.readInt();
		path = in.readString();
		mediaType = in.readInt();
		lastModify = in.readLong();
		// The flag travels as one byte, and any nonzero byte reads as true.
		selected = in.readByte() != 0;
		size = in.readLong();
	}

	/**
	 * Parcel readers look up this static field by name to rebuild a GroupEntity. Its raw Creator
	 * type means results come back as Object.
	 */
	public final static Creator CREATOR = new GroupEntityCreator();

	public final int getId() {
		return this.id;
	}

	public final void setBucketId(int bucketId) {
		this.bucketId = bucketId;
	}

	public final void setLastModify(long lastModify) {
		this.lastModify = lastModify;
	}

	public final void setBucketName(String name) {
		this.bucketName = name;
	}

	public final void markAsAll() {
		this.id = ALL_ID;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final int getBucketId() {
		return this.bucketId;
	}

	public final void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public final String getBucketName() {
		return this.bucketName;
	}

	public int describeContents() {
		return 0;
	}

	public final int getCount() {
		return this.count;
	}

	public final String getPath() {
		return this.path;
	}

	public final int getMediaType() {
		return this.mediaType;
	}

	public final long getLastModify() {
		return this.lastModify;
	}

	public final long getSize() {
		return this.size;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String toString() {
		return "GroupEntity{" + "id=" + this.id + ", bucketId=" + this.bucketId + ", bucketName=\'" + this.bucketName
				+ '\'' + ", count=" + this.count + ", path=\'" + this.path + '\'' + ", lastModify=" + this.lastModify
				+ ", isSelected=" + this.selected + ", size=" + this.size + '}';
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.bucketId);
		dest.writeString(this.bucketName);
		dest.writeInt(this.count);
		dest.writeString(this.path);
		dest.writeInt(this.mediaType);
		dest.writeLong(this.lastModify);
		// Written as 1 or 0, matching the nonzero test in the Parcel constructor.
		dest.writeByte((byte) (this.selected ? 1 : 0));
		dest.writeLong(this.size);
	}
}
