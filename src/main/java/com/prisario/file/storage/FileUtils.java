package com.prisario.file.storage;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.lb.library.StorageUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class FileUtils {

    /**
     * The storage roots; index 0 is the device storage, index 1 the SD card when there is one.
     */
    public static List<String> getStoragePaths(Context context) {
        return StorageUtil.getStoragePaths(context);
    }

    /**
     * With hide, the hidden name of the file name: it has no dot, so no extension tells a scanner
     * what the file is. Without hide, the file name a hidden name stands for, or null when the
     * name is no hidden name.
     */
    public static String getFileName(String name, boolean hide) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        if (hide) {
            return Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8), flags);
        }
        try {
            String restored = new String(Base64.decode(name, flags), StandardCharsets.UTF_8);
            return getFileName(restored, true).equals(name) ? restored : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Tree access through the storage access framework (ACTION_OPEN_DOCUMENT_TREE) came with
     * API 21.
     */
    public static boolean isAccreditSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
