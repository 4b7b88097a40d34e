// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall;

/** Options of the app wall; the stand-in has no gifts to box, notify of or load. */
public final class AppWallConfig {

    public AppWallConfig enableGiftBox() {
        return this;
    }

    public AppWallConfig enableNotification() {
        return this;
    }

    public AppWallConfig enableAutoLoad() {
        return this;
    }
}
