// Part of the stand-in for the cross-promotion app wall (a vendor library that can't be had here):
// opening a link is done for real.
package com.prisario.appwall.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens web and store links. */
public final class LinkUtil {

    private LinkUtil() {
    }

    /** Opens the link in the app that handles it; nothing happens when no app does. */
    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("LinkUtil", "no app opens " + link);
        }
    }
}
