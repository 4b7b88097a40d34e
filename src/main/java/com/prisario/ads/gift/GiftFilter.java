/*
 * Returns true for a gift that has expired or is already installed; GiftHelper hands it to
 * GiftRepository.getGifts.
 */
package com.prisario.ads.gift;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftEntityFilter;

final class GiftFilter implements GiftEntityFilter {
    @Override
    public final boolean accepts(GiftEntity gift) {
        return gift.isExpired() || gift.isInstalled();
    }
}
