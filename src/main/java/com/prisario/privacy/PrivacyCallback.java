package com.prisario.privacy;

/** The user's answer to the privacy policy. */
public interface PrivacyCallback {
    void onAccepted();

    void onDeclined();
}
