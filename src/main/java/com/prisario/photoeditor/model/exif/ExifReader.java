package com.prisario.photoeditor.model.exif;

import android.util.SparseArray;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the first IFD of a JPEG's EXIF block: enough for its orientation.
 */
public final class ExifReader
{
	public static final int IFD_0 = 0;
	public static final int TAG_ORIENTATION = 0x0112;

	private final SparseArray fields = new SparseArray();

	/**
	 * Reads up to the EXIF block; a stream that is no JPEG or holds no EXIF leaves no tags. The
	 * stream is not closed.
	 */
	public void readExif(InputStream stream) throws IOException
	{
		this.fields.clear();
		DataInputStream in = new DataInputStream(stream);
		if (in.readUnsignedShort() != 0xFFD8)
		{
			return;
		}
		while (true)
		{
			int marker = in.readUnsignedShort();
			// Start of scan or end of image: no EXIF block before the picture data.
			if (marker == 0xFFDA || marker == 0xFFD9 || (marker & 0xFF00) != 0xFF00)
			{
				return;
			}
			int length = in.readUnsignedShort() - 2;
			byte[] data = new byte[length];
			in.readFully(data);
			if (marker == 0xFFE1 && length > 14 && data[0] == 'E' && data[1] == 'x' && data[2] == 'i' && data[3] == 'f')
			{
				readTiff(data, 6);
				return;
			}
		}
	}

	private void readTiff(byte[] data, int base)
	{
		boolean little = data[base] == 'I';
		int ifd = base + readInt(data, base + 4, 4, little);
		if (ifd < 0 || ifd + 2 > data.length)
		{
			return;
		}
		int count = readInt(data, ifd, 2, little);
		for (int i = 0; i < count; i++)
		{
			int entry = ifd + 2 + i * 12;
			if (entry + 12 > data.length)
			{
				return;
			}
			int tag = readInt(data, entry, 2, little);
			int type = readInt(data, entry + 2, 2, little);
			int n = readInt(data, entry + 4, 4, little);
			// BYTE, SHORT and LONG take 1, 2 and 4 bytes a value; other types keep no values.
			int size = type == 1 ? 1 : type == 3 ? 2 : type == 4 ? 4 : 0;
			int[] values = null;
			if (size > 0 && n > 0)
			{
				int at = (long) size * n <= 4 ? entry + 8 : base + readInt(data, entry + 8, 4, little);
				if (at >= 0 && at + (long) size * n <= data.length)
				{
					values = new int[n];
					for (int k = 0; k < n; k++)
					{
						values[k] = readInt(data, at + k * size, size, little);
					}
				}
			}
			this.fields.put(tag, new ExifField(values));
		}
	}

	private static int readInt(byte[] data, int at, int size, boolean little)
	{
		int value = 0;
		for (int i = 0; i < size; i++)
		{
			int b = data[at + (little ? size - 1 - i : i)] & 0xFF;
			value = (value << 8) | b;
		}
		return value;
	}

	/**
	 * Only IFD_0 is read, so any other ifd has no tags.
	 */
	public ExifField getTag(int tag, int ifd)
	{
		return ifd == IFD_0 ? (ExifField) this.fields.get(tag) : null;
	}

	public int getDefaultIfd(int tag)
	{
		return IFD_0;
	}
}
