/*
 * Answer handler for the privacy policy prompt: acceptance shows an interstitial and then
 * initializes the app through PrivacyAcceptedRunnable, while refusal ends the welcome activity.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.group.AdManager;
import com.prisario.privacy.PrivacyCallback;
import com.lb.library.AndroidUtil;

final class WelcomePrivacyCallback implements PrivacyCallback {

    final WelcomeHandler handler;

    WelcomePrivacyCallback(WelcomeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAccepted() {
        AdManager.showInterstitialThen(handler.activity, new PrivacyAcceptedRunnable(this));
    }

    @Override
    public void onDeclined() {
        AndroidUtil.end(handler.activity);
    }

}
