// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall.image;

import android.widget.ImageView;

/** Loads gift icons. */
public final class IconLoader {

    private IconLoader() {
    }

    /** Gift icons come from the wall's server; the stand-in has none, so the view is left as it is. */
    public static void loadIcon(ImageView view, String iconPath) {
    }
}
