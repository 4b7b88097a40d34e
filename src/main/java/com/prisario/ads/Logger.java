/*
 * Filters log output by a numeric level: error messages print when the level is at most 2, debug
 * messages when it is at most 1.
 */
package com.prisario.ads;

import android.util.Log;

public final class Logger {
    /**
     * The default of 3 silences both kinds; for example setLevel(2) enables only errors.
     */
    private static int level = 3;

    public static void setLevel(int level) {
        Logger.level = level;
    }

    public static void error(String message) {
        errorWithTag("CompanyLibrary", message);
    }

    public static void errorWithTag(String tag, String info) {
        if (2 >= level) {
            Log.e(tag, info);
        }
    }

    public static void debug(String info) {
        if (1 >= level) {
            Log.d("CompanyLibrary", info);
        }
    }
}
