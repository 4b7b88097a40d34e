package com.prisario.gallery.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The similar-photo scan. It reads the pictures of each album (onCount after each album), then
 * takes a 64-bit difference hash of each (onPercent as it goes): a 9x8 grey copy, one bit per
 * pixel brighter than its right neighbour. Pictures whose hashes differ in at most
 * MAX_DISTANCE bits are similar; each set of two or more similar pictures is one group
 * (onComplete). Setting stopped ends a running scan without a result.
 */
public final class FrameLoader {

    public interface CutResultListener {

        void onCount(int count);

        void onComplete(List<ImageGroupEntity> imageGroups);

        void onPercent(int percent);
    }

    private static final int MAX_DISTANCE = 5;

    public static volatile boolean stopped;

    public static void scan(Context context, List groups, CutResultListener listener) {
        List<ImageEntity> pictures = new ArrayList<>();
        for (int i = 0; i < groups.size() && !stopped; i++) {
            for (Object section : ImageDatabase.getInstance().queryGroupImages((GroupEntity) groups.get(i))) {
                for (ImageEntity entity : ((ImageGroupEntity) section).getImageList()) {
                    // Media type 3 is a video in the index.
                    if (entity.getMediaType() != 3) {
                        pictures.add(entity);
                    }
                }
            }
            listener.onCount(i + 1);
        }
        List<ImageEntity> hashed = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        for (int i = 0; i < pictures.size() && !stopped; i++) {
            Long hash = hash(pictures.get(i).getPath());
            if (hash != null) {
                hashed.add(pictures.get(i));
                hashes.add(hash);
            }
            listener.onPercent((i + 1) * 100 / pictures.size());
        }
        if (stopped) {
            return;
        }
        List<ImageGroupEntity> result = new ArrayList<>();
        boolean[] taken = new boolean[hashed.size()];
        for (int i = 0; i < hashed.size(); i++) {
            if (taken[i]) {
                continue;
            }
            ImageGroupEntity group = new ImageGroupEntity();
            group.getImageList().add(hashed.get(i));
            for (int j = i + 1; j < hashed.size(); j++) {
                if (!taken[j] && Long.bitCount(hashes.get(i) ^ hashes.get(j)) <= MAX_DISTANCE) {
                    taken[j] = true;
                    group.getImageList().add(hashed.get(j));
                }
            }
            if (group.getImageList().size() > 1) {
                result.add(group);
            }
        }
        listener.onComplete(result);
    }

    /**
     * The picture's difference hash, or null when it can't be decoded.
     */
    static Long hash(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // A copy a little over 64 px on its short side is enough for a 9x8 grid.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / 64);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 9, 8, true);
        long hash = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                hash = (hash << 1) | (grey(small.getPixel(x, y)) > grey(small.getPixel(x + 1, y)) ? 1 : 0);
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        return hash;
    }

    private static int grey(int color) {
        return ((color >> 16 & 0xFF) * 30 + (color >> 8 & 0xFF) * 59 + (color & 0xFF) * 11) / 100;
    }
}
