/*
 * Loads images from a Uri into memory-bounded, upright bitmaps, and supplies pixel effects and
 * saving. loadBitmap resolves the Uri to a file path where it can. decodeSampledBitmap then
 * decodes it and caps it near 1280x960. The rotation comes from the media store orientation column
 * or, failing that, from the EXIF orientation tag through readExifOrientation and getExifRotation,
 * and is applied with a Matrix. blur runs blurPixels twice, using the lookup table filled by the
 * static initializer. pixelate fills blocks with a flat color, and saveBitmap compresses to a
 * file.
 */
package com.prisario.photoeditor.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.prisario.photoeditor.model.exif.ExifField;
import com.prisario.photoeditor.model.exif.ExifReader;
import com.prisario.photoeditor.view.photoview.PhotoViewFlags;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
    /**
     * Holds i / 41 for every i. 41 is the window size of the blur (offsets -20 to 20), and 10496 =
     * 41 * 256 leaves room for the largest channel sum, 41 * 255 = 10455, so each lookup turns a
     * window sum into its average.
     */
    private static final int[] BLUR_MULT_TABLE = new int[10496];

    /**
     * Covers the image with 15x15 blocks, each filled with the color of its top-left source pixel.
     * The blocks on the right and bottom edges are clipped to the bitmap.
     */
    public static Bitmap pixelate(Bitmap raw_bitmap) {
        int width = raw_bitmap.getWidth();
        int height = raw_bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Rounds up so a partial edge block is still drawn; a width of 100 gives 7 columns, and
        // the last one spans x 90 to 100.
        int x_num = (int) Math.ceil((double) (((float) width) / 15.0f));
        int y_num = (int) Math.ceil((double) (((float) height) / 15.0f));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int x = 0; x < x_num; x++) {
            for (int y = 0; y < y_num; y++) {
                int left = x * 15;
                int top = y * 15;
                int right = left + 15;
                int bottom = top + 15;
                if (right > width) {
                    right = width;
                }
                if (bottom > height) {
                    bottom = height;
                }
                paint.setColor(raw_bitmap.getPixel(left, top));
                canvas.drawRect(new Rect(left, top, right, bottom), paint);
            }
        }
        canvas.save();
        return result;
    }

    /**
     * A file Uri yields its path directly. Any other Uri is queried for the "_data" column, and
     * the first row is returned. The result is null when there is no row, when the cursor is null,
     * or when the query throws. The cursor is closed in every case.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            String path = null;
            if (cursor != null && cursor.moveToNext()) {
                path = cursor.getString(0);
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static {
        // Runs after the array field's initializer, so the table is already allocated when this
        // loop fills it.
        for (int i = 0; i < 10496; i++) {
            BLUR_MULT_TABLE[i] = i / 41;
        }
    }

    // Box blur along each row with radius 20; the output is written transposed so a second pass blurs the other axis.
    private static void blurPixels(int[] src_pixels, int[] dest_pixels, int width, int height) {
        int i;
        int lastCol = width - 1;
        int w_stride = width * 1;
        int y = 0;
        int row = 0;
        while (y < height) {
            int alpha = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            // Seeds the sums with the 41 samples centered on column 0. Offsets past either end are
            // clamped to the edge pixel, so column 0 is counted 21 times here.
            for (i = -20; i <= 20; i++) {
                int index = row;
                if (i < 0) {
                    index += 0;
                } else if (i <= lastCol) {
                    index += i;
                } else {
                    index += lastCol;
                }
                int c = src_pixels[index];
                alpha += (c >> 24) & 255;
                red += (c >> 16) & 255;
                green += (c >> 8) & 255;
                blue += c & 255;
            }
            int dest_index = y;
            for (int x = 0; x < width; x++) {
                int leftCol;
                // Writes the averaged pixel for column x before the window slides.
                dest_pixels[dest_index] = (((BLUR_MULT_TABLE[alpha] << 24) | (BLUR_MULT_TABLE[red] << 16)) | (BLUR_MULT_TABLE[green] << 8)) | BLUR_MULT_TABLE[blue];
                // Slides the window one step right: the pixel at x + 21 (clamped to the last
                // column) is added and the pixel at x - 20 (clamped to 0) is removed. The sums
                // therefore always cover 41 samples.
                i = (x + 20) + 1;
                if (i > lastCol) {
                    i = lastCol;
                }
                int leftRaw = x - 20;
                if (leftRaw < 0) {
                    leftCol = 0;
                } else {
                    leftCol = leftRaw;
                }
                int c = src_pixels[i + row];
                int u = src_pixels[leftCol + row];
                alpha += ((c >> 24) & 255) - ((u >> 24) & 255);
                // Both masked values are multiples of 65536, so the signed difference shifted
                // right by 16 is exactly the channel difference, even when it is negative.
                red += ((c & 16711680) - (16711680 & u)) >> 16;
                green += ((c & 65280) - (65280 & u)) >> 8;
                blue += (c & 255) - (u & 255);
                // Steps by height, so source pixel (x, y) lands at x * height + y. This output is
                // the transpose of the input.
                dest_index += height;
            }
            row += w_stride;
            y++;
        }
    }

    /**
     * Creates the parent directories and the file when they are missing, then writes at quality
     * 90. The bitmap is recycled in finally whether or not the write succeeds, so the caller must
     * not use it afterwards. The method is synchronized, so only one save runs at a time.
     */
    public static synchronized boolean saveBitmap(Bitmap bm, File file, Bitmap.CompressFormat format) {
        File file2 = file.getParentFile();
        if (!file2.exists()) {
            file2.mkdirs();
        }
        FileOutputStream stream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            bm.compress(format, 90, stream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeStream(stream);
            bm.recycle();
        }
    }

    /**
     * Prints any IOException raised by close. closeSilently, below, swallows any Throwable
     * instead.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeSilently(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Uses two buffers of width * height ints. The first pass blurs rows of src into dest and
     * transposes the image. The second pass treats dest as an image height pixels wide, blurs what
     * were the columns, and transposes the result back into src. That is why the result is read
     * from src_pixels.
     */
    public static Bitmap blur(Bitmap bmp) {
        Bitmap result;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] src_pixels = new int[(width * height)];
        int[] dest_pixels = new int[(width * height)];
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.getPixels(src_pixels, 0, width, 0, 0, width, height);
        for (int index = 0; index <= 0; index++) {
            blurPixels(src_pixels, dest_pixels, width, height);
            blurPixels(dest_pixels, src_pixels, height, width);
        }
        result.setPixels(src_pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static Bitmap loadBitmap(Context context, Uri original_uri) {
        Bitmap bitmap = null;
        if (original_uri != null) {
            Uri uri;
            String path = getRealPathFromUri(context, original_uri);
            if (path != null) {
                uri = Uri.parse("file://" + path);
            } else {
                uri = original_uri;
            }
            Bitmap raw_bitmap = decodeSampledBitmap(context, uri);
            if (raw_bitmap != null) {
                int rotate_degree;
                if ("file".equals(uri.getScheme())) {
                    Cursor query = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "_data=?", new String[]{uri.getEncodedPath()}, null);
                    // The media store row is used only if it exists and has more than two columns;
                    // otherwise the angle comes from the EXIF tag.
                    if (query == null || !query.moveToFirst() || query.getColumnNames().length <= 2) {
                        rotate_degree = getExifRotation(context, uri);
                    } else {
                        rotate_degree = query.getInt(query.getColumnIndex("orientation"));
                    }
                    if (PhotoViewFlags.closeCursors) {
                        closeSilently(query);
                    }
                } else {
                    rotate_degree = getExifRotation(context, uri);
                }
                // Angles of 0, 360 and so on return the decoded bitmap unchanged.
                if (rotate_degree % 360 == 0) {
                    return raw_bitmap;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate((float) rotate_degree);
                bitmap = Bitmap.createBitmap(raw_bitmap, 0, 0, raw_bitmap.getWidth(), raw_bitmap.getHeight(), matrix, true);
                // createBitmap can return the same instance. Recycling it in that case would
                // destroy the result, so the source is recycled only when a new bitmap was made.
                if (raw_bitmap == bitmap) {
                    return bitmap;
                }
                raw_bitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Decodes in two stages. The first reads only the bounds to pick a sample size; the second
     * decodes from the stream opened first. A final downscale then fits the image within 1280x960
     * in either orientation. The method returns null on any exception or OutOfMemoryError.
     */
    private static Bitmap decodeSampledBitmap(Context context, Uri uri) {
        Bitmap res = null;
        InputStream is = null;
        try {
            if ("file".equals(uri.getScheme())) {
                is = new FileInputStream(uri.getPath());
            } else {
                is = context.getContentResolver().openInputStream(uri);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if ("file".equals(uri.getScheme())) {
                BitmapFactory.decodeFile(uri.getPath(), options);
            } else {
                // The bounds pass reads its own stream, so the stream in is still unread for the
                // full decode.
                InputStream bounds = context.getContentResolver().openInputStream(uri);
                try {
                    BitmapFactory.decodeStream(bounds, null, options);
                } finally {
                    closeStream(bounds);
                }
            }
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;
            // Takes the smaller sample factor of the landscape fit and the portrait fit. For
            // 4000x3000, max(3, 3) = 3 and max(4, 2) = 4, so v is 3. BitmapFactory may round
            // inSampleSize down to a power of two, and the rescale below caps the size either way.
            int v = Math.min(Math.max(outWidth / 1280, outHeight / 960), Math.max(outWidth / 960, outHeight / 1280));
            options.inSampleSize = Math.max(v, 1);
            // Devices with little heap memory decode at a further reduced size
            if (Runtime.getRuntime().maxMemory() < 200000000L) {
                options.inSampleSize++;
            }
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inJustDecodeBounds = false;
            res = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            closeStream(is);
        }
        if (res != null) {
            float w = (float) res.getWidth();
            float h = (float) res.getHeight();
            // Takes the larger of the landscape and portrait fit scales. For 1333x1000 this is
            // max(min(0.96, 0.96), min(0.72, 1.28)) = 0.96, which gives about 1280x960. The image
            // is only ever shrunk, never enlarged.
            float s = Math.max(Math.min(1280.0f / w, 960.0f / h), Math.min(960.0f / w, 1280.0f / h));
            if (s < 1.0f) {
                Matrix matrix = new Matrix();
                matrix.setScale(s, s);
                Bitmap bm = Bitmap.createBitmap(res, 0, 0, (int) w, (int) h, matrix, false);
                if (res != bm) {
                    res.recycle();
                }
                res = bm;
            }
        }
        return res;
    }

    /**
     * Maps EXIF orientation codes to clockwise degrees. Codes 3, 6 and 8 map to 180, 90 and 270.
     * Every other code, including the mirrored ones, maps to 0.
     */
    private static int getExifRotation(Context context, Uri imageUri) {
        switch (readExifOrientation(context, imageUri)) {
            case 3:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }

    // Returns an EXIF orientation code (1-8), taken from the media store or else from the image's EXIF data;
    // 0 when the uri or context is missing.
    private static int readExifOrientation(Context context, Uri imageUri) {
        if (imageUri == null || context == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, new String[]{"orientation"}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // Converts the media store angle back to the EXIF code it corresponds to. Any
                // other angle counts as normal (1).
                switch (cursor.getInt(0)) {
                    case 90:
                        return 6;
                    case 180:
                        return 3;
                    case 270:
                        return 8;
                    default:
                        return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (PhotoViewFlags.closeCursors) {
                closeSilently(cursor);
            }
        }

        // This point is reached only when the query gave no row or threw.
        ExifReader exif = new ExifReader();
        InputStream stream = null;
        try {
            if ("file".equals(imageUri.getScheme())) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());
                String mimeType = extension != null
                        ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                        : null;
                // Files whose extension does not map to image/jpeg are treated as upright without
                // being read.
                if (!"image/jpeg".equals(mimeType)) {
                    return 1;
                }
                String path = imageUri.getPath();
                if (path == null) {
                    // This exception is not an IOException, so the catch below does not handle it
                    // and it propagates to the caller.
                    throw new IllegalArgumentException("Argument is null");
                }
                BufferedInputStream fileStream = null;
                try {
                    fileStream = new BufferedInputStream(new FileInputStream(path));
                    exif.readExif(fileStream);
                } catch (IOException e) {
                    // Closes the file stream on failure before rethrowing. On success it is closed
                    // on the line after the try.
                    closeSilently(fileStream);
                    throw e;
                }
                fileStream.close();
            } else {
                stream = context.getContentResolver().openInputStream(imageUri);
                exif.readExif(stream);
            }
            int tag = ExifReader.TAG_ORIENTATION;
            ExifField field = exif.getTag(tag, exif.getDefaultIfd(tag));
            int[] values = field == null ? null : field.getIntValues();
            // Accepts only the first value of the tag, and only when it lies in the valid range 1
            // to 8; anything else falls back to 1.
            if (values != null && values.length > 0 && values[0] >= 1 && values[0] <= 8) {
                return values[0];
            }
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
            return 1;
        } finally {
            closeSilently(stream);
        }
    }
}
