/*
 * GiftMatcher that matches a gift entity once it has been clicked or installed; RateGiftDialog
 * passes it to GiftSource.getGifts.
 */
package com.prisario.ads;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.GiftMatcher;

final class GiftFilter implements GiftMatcher {
	final RateGiftDialog owner;

	GiftFilter(RateGiftDialog dialog) {
		owner = dialog;
	}

	@Override
	public final boolean matches(GiftEntity entity) {
		return entity.isClicked() || entity.isInstalled();
	}
}
