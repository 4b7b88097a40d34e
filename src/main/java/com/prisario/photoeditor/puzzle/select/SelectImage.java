package com.prisario.photoeditor.puzzle.select;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image: its path and its place in the selection, which SelectPanel sets when the editor
 * opens. Two entries are equal when both match, so the editor's parcelled copies find the
 * selection's own entries.
 */
public final class SelectImage implements Parcelable
{
	public static final Creator<SelectImage> CREATOR = new Creator<SelectImage>()
	{
		@Override
		public SelectImage createFromParcel(Parcel source)
		{
			SelectImage image = new SelectImage(source.readString());
			image.index = source.readInt();
			return image;
		}

		@Override
		public SelectImage[] newArray(int size)
		{
			return new SelectImage[size];
		}
	};

	public String path;
	public int index;

	public SelectImage(String path)
	{
		this.path = path;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof SelectImage))
		{
			return false;
		}
		SelectImage other = (SelectImage) o;
		return this.index == other.index && (this.path == null ? other.path == null : this.path.equals(other.path));
	}

	@Override
	public int hashCode()
	{
		return 31 * this.index + (this.path == null ? 0 : this.path.hashCode());
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.path);
		dest.writeInt(this.index);
	}
}
