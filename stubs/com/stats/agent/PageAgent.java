// Stand-in for the page-view statistics agent (a vendor analytics service that can't be had here):
// only the members this app calls. It reports nothing anywhere.
package com.stats.agent;

import android.app.Activity;

/** Told when a screen comes to the front and when it leaves it. */
public final class PageAgent {

    private PageAgent() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
