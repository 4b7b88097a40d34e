// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall.callback;

/** Told when the number of gifts changes. */
public interface AppWallCountListener {
    void onCountChanged();
}
