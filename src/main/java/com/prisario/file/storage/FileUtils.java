package com.prisario.file.storage;

import android.content.Context;
import android.os.Build;

import com.lb.library.HiddenNameUtil;
import com.lb.library.StorageUtil;

import java.util.List;

public final class FileUtils {

    /**
     * The storage roots; index 0 is the device storage, index 1 the SD card when there is one.
     */
    public static List<String> getStoragePaths(Context context) {
        return StorageUtil.getStoragePaths(context);
    }

    /**
     * With hide, the name a file takes while hidden; without, the name a hidden file gets back.
     * The gallery computes restored names with HiddenNameUtil too, so both sides agree.
     */
    public static String getFileName(String name, boolean hide) {
        return hide ? HiddenNameUtil.hideName(name) : HiddenNameUtil.restoreName(name);
    }

    /**
     * Tree access through the storage access framework (ACTION_OPEN_DOCUMENT_TREE) came with
     * API 21.
     */
    public static boolean isAccreditSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
