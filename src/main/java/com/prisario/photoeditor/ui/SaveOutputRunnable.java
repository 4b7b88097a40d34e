package com.prisario.photoeditor.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.prisario.photoeditor.model.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

final class SaveOutputRunnable implements Runnable {
    final CropApplyRunnable outer;
    final Bitmap bitmap;

    SaveOutputRunnable(CropApplyRunnable cropApplyRunnable,
                                   Bitmap bitmap) {
        this.outer = cropApplyRunnable;
        this.bitmap = bitmap;
    }

    /**
     * True for uris inside this app's own provider or data directory. Also true when that cannot
     * be decided: no authority, no path, an unknown provider, or a canonicalisation failure.
     */
    private boolean targetsOwnStorage(Uri uri) {
        Context context = outer.activity;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String authority = uri.getAuthority();
            if (authority == null) return true;
            ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, 0);
            return info == null || context.getPackageName().equals(info.packageName);
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme) || scheme == null) {
            String path = uri.getPath();
            if (path == null) return true;
            try {
                // Canonical paths resolve ".." and symlinks, so "dataDir/../dataDir/x" still
                // counts as inside dataDir.
                String target = new File(path).getCanonicalPath();
                String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
                // The separator check keeps a sibling such as dataDir + "_x" from matching as a
                // prefix.
                return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
            } catch (IOException e) {
                return true;
            }
        }
        // Other schemes, such as http, are not treated as own storage.
        return false;
    }

    public final void run() {
        Uri outputUri = (Uri) outer.activity.cropIntent.getParcelableExtra("output");
        OutputStream outputStream = null;
        boolean saved = false;
        // Writes only when an output extra is given and it is not own storage. Otherwise no result
        // is set, and the activity still finishes.
        if (outputUri != null && !targetsOwnStorage(outputUri)) {
            try {
                outputStream = outer.activity.getContentResolver()
                        .openOutputStream(outputUri);
                if (outputStream != null) {
                    // Compressed as JPEG at quality 75.
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            } finally {
                BitmapUtils.closeSilently(outputStream);
            }
            // A failed write sets no result.
            if (saved) {
                Bundle extras = new Bundle();
                outer.activity.setResult(Activity.RESULT_OK,
                        new Intent(bitmap.toString()).putExtras(extras));
            }
        }
        // Recycled on every path before finishing.
        bitmap.recycle();
        outer.activity.finish();
    }
}
