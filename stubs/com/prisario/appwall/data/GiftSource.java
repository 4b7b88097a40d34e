// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall.data;

import java.util.List;

/** The gifts as the rate dialog reads them. */
public interface GiftSource {
    /** The gifts that the matcher does not match, in order. */
    List getGifts(GiftMatcher matcher);
}
