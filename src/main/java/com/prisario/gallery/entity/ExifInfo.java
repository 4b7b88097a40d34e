/*
 * Reads a picture's EXIF tags once into strings and turns some of them into display text on
 * request. fromFile fills the fields from the file at the given path. If opening the file throws
 * IOException, it logs the error and returns an object whose fields all stay null, and every
 * getter then returns null.
 */
package com.prisario.gallery.entity;

import android.content.Context;
import android.media.ExifInterface;

import java.io.IOException;

import photo.album.hd.gallery.quickpic.R;

public final class ExifInfo {
	private String focalLength;
	private String fNumber;
	private String isoSpeed;
	private String whiteBalance;
	private String flash;
	private String exposureTime;
	private String resolution;

	public static ExifInfo fromFile(String path) {
		ExifInfo info = new ExifInfo();
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			info.focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
			info.fNumber = exifInterface.getAttribute("FNumber");
			info.isoSpeed = exifInterface.getAttribute(ExifInterface.TAG_ISO);
			info.whiteBalance = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
			info.flash = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
			info.exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
			// Dots per inch across and down, e.g. "72 x 72".
			double x = exifInterface.getAttributeDouble(ExifInterface.TAG_X_RESOLUTION, 0);
			double y = exifInterface.getAttributeDouble(ExifInterface.TAG_Y_RESOLUTION, 0);
			// Both axes must be positive, since a missing tag falls back to 0 and leaves
			// resolution null; 71.6 and 72.4 round to "72 x 72".
			info.resolution = x > 0 && y > 0 ? Math.round(x) + " x " + Math.round(y) : null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return info;
	}

	public final String getFocalLength() {
		if (focalLength == null) {
			return focalLength;
		}
		// Focal length is stored as a rational "num/den", so "50/10" divides to 5.0f and is shown
		// as "5.0mm".
		return String.valueOf(Float.valueOf(focalLength.split("/")[0]).floatValue() / Float.valueOf(focalLength.split("/")[1]).floatValue()) + "mm";
	}

	public final String getWhiteBalanceText(Context context) {
		if (whiteBalance == null) {
			return whiteBalance;
		}
		// Tag value "0" gives the auto text, and any other value gives the manual text.
		return (whiteBalance.equals("0") ? context.getResources().getString(R.string.detail_white_balance_auto)
				: context.getResources().getString(R.string.detail_white_balance_manual));
	}

	public final String getResolution() {
		return resolution;
	}

	public final String getFNumber() {
		return fNumber;
	}

	public final String getFlashText(Context context) {
		if (flash == null) {
			return flash;
		}
		// Example: 25 is binary 11001, whose low bit is set, so it shows the on text; 16 shows
		// off.
		int parseInt = Integer.valueOf(flash);
		// The lowest bit of the EXIF flash value is set when the flash fired
		return context.getResources().getString((parseInt & 1) != 0
				? R.string.detail_flash_on : R.string.detail_flash_off);
	}

	public final String getIsoSpeed() {
		return isoSpeed;
	}

	public final String getExposureTime() {
		if (exposureTime == null) {
			return exposureTime;
		}
		// Stored as decimal seconds and shown as a reciprocal unless that rounds to 1 or less,
		// in which case the seconds are shown as stored. For example, "0.004" gives 1/0.004
		// = 250, shown as "1/250 s".
		float seconds = Float.valueOf(exposureTime).floatValue();
		// Example: 0.5 s gives round(2.0) = 2 and shows "1/2 s", while 1.5 s gives round(0.667) =
		// 1 and shows "1.5 s" as stored.
		if (Math.round(1.0f / seconds) <= 1) {
			return exposureTime + " s";
		}
		return ("1/" + Math.round(1.0f / seconds)) + " s";
	}
}
