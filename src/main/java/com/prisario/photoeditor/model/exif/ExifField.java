package com.prisario.photoeditor.model.exif;

/**
 * One EXIF entry read by ExifReader.
 */
public final class ExifField
{
	private final int[] intValues;

	ExifField(int[] intValues)
	{
		this.intValues = intValues;
	}

	/**
	 * The values of a BYTE, SHORT or LONG entry; null for other types.
	 */
	public int[] getIntValues()
	{
		return this.intValues;
	}
}
