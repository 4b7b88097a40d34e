package com.prisario.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import photo.album.hd.gallery.quickpic.R;

/** Asks for consent to the privacy policy until the user accepts it; the consent is kept in preferences. */
public final class PrivacyPolicyHelper {
    private static final String KEY_ACCEPTED = "accepted";

    private PrivacyPolicyHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
    }

    /** True until the user has accepted the policy. */
    public static boolean shouldShow(Activity activity) {
        return !preferences(activity).getBoolean(KEY_ACCEPTED, false);
    }

    /** Shows the policy; it closes only through its two buttons. */
    public static void show(final Activity activity, final PrivacyCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences(activity).edit().putBoolean(KEY_ACCEPTED, true).apply();
                        callback.onAccepted();
                    }
                })
                .setNegativeButton(R.string.privacy_policy_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDeclined();
                    }
                })
                .show();
    }
}
