// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall.data;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/** The gift list, best first. */
public final class GiftRepository implements GiftSource {
    private final List<GiftEntity> gifts;

    public GiftRepository(List<GiftEntity> gifts) {
        this.gifts = gifts;
    }

    /** The gifts that the filter does not accept, in order. */
    public List getGifts(final GiftEntityFilter filter) {
        return getGifts(new GiftMatcher() {
            @Override
            public boolean matches(GiftEntity gift) {
                return filter.accepts(gift);
            }
        });
    }

    @Override
    public List getGifts(GiftMatcher matcher) {
        List<GiftEntity> result = new ArrayList<>();
        for (GiftEntity gift : gifts) {
            if (!matcher.matches(gift)) {
                result.add(gift);
            }
        }
        return result;
    }
}
