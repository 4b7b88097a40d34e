package com.prisario.file.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

/**
 * The SD-card tree grant (the tree URI the user picked on the grant screen) and how often the
 * grant guide was shown, kept in preferences. init must run first.
 */
public final class AccreditManager {
    private static AccreditManager instance;
    private SharedPreferences preferences;

    private AccreditManager() {
    }

    public static AccreditManager getInstance() {
        if (instance == null) {
            instance = new AccreditManager();
        }
        return instance;
    }

    public final void init(Context context) {
        this.preferences = context.getSharedPreferences("file_accredit", Context.MODE_PRIVATE);
    }

    public final String getAccreditUri() {
        return this.preferences.getString("accredit_uri", null);
    }

    public final void setAccreditUri(String uri) {
        this.preferences.edit().putString("accredit_uri", uri).apply();
    }

    /**
     * The granted tree's document id, URI-encoded as in a document URI: "XXXX-XXXX%3A" for a
     * volume root, "XXXX-XXXX%3ADCIM" for a folder on it. Null without a grant.
     */
    public final String getVolumePath() {
        String uri = getAccreditUri();
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return Uri.encode(DocumentsContract.getTreeDocumentId(Uri.parse(uri)));
    }

    public final int getGuideCount() {
        return this.preferences.getInt("guide_count", 0);
    }

    public final void setGuideCount(int count) {
        this.preferences.edit().putInt("guide_count", count).apply();
    }

    /**
     * The short common dialog may stand in for the grant guide once the guide has been shown a
     * few times.
     */
    public final boolean isCommonDialogEnabled() {
        return true;
    }
}
