package com.prisario.photoeditor.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.model.BitmapUtils;
import com.prisario.photoeditor.ui.PhotoEditorActivity;

import java.io.File;

/**
 * The photo the editor hands its filter and mosaic screens: a file named by the BITMAP extra, read
 * on start and written over with the result, whose path goes back under the same extra.
 */
public final class BitmapExtra {

    /**
     * The photo in the file the extra names; null when none is named or it can't be read.
     */
    public static Bitmap read(Activity activity) {
        String path = activity.getIntent().getStringExtra(PhotoEditorActivity.BITMAP_EXTRA_KEY);
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the result over that file, returns its path under the same extra and closes the screen.
     */
    public static void finishWith(Activity activity, Bitmap result) {
        String path = activity.getIntent().getStringExtra(PhotoEditorActivity.BITMAP_EXTRA_KEY);
        BitmapUtils.saveBitmap(result, new File(path), Bitmap.CompressFormat.JPEG);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(PhotoEditorActivity.BITMAP_EXTRA_KEY, path));
        activity.finish();
    }
}
