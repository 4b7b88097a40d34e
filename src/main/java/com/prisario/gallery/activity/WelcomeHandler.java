/*
 * Handler for WelcomeActivity's start sequence. Message 0 asks MediaScanner to rescan media, then
 * either shows the privacy policy with a callback or goes straight to an interstitial ad followed
 * by initApplication; other message codes are ignored.
 */
package com.prisario.gallery.activity;

import android.os.Handler;
import android.os.Message;

import com.prisario.gallery.group.AdManager;
import com.prisario.gallery.database.MediaScanner;
import com.prisario.privacy.PrivacyPolicyHelper;

final class WelcomeHandler extends Handler {

    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                MediaScanner.getInstance().rescanMedia();
                {
                    if (PrivacyPolicyHelper.shouldShow(activity)) {
                        PrivacyPolicyHelper.show(activity, new WelcomePrivacyCallback(this));
                    } else {
                        AdManager.showInterstitialThen(activity, new WelcomeStartRunnable(this));
                    }
                }
                break;
        }
    }
}
