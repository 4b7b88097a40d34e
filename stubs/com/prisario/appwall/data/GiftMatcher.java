// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall.data;

import com.prisario.appwall.GiftEntity;

/** Picks the gifts to leave out of a list. */
public interface GiftMatcher {
    boolean matches(GiftEntity gift);
}
