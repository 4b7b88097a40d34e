// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall;

import android.app.Activity;
import android.content.Context;

import com.prisario.appwall.callback.AppWallCountListener;
import com.prisario.appwall.data.GiftRepository;
import com.prisario.appwall.data.GiftSource;

import java.util.ArrayList;
import java.util.List;

/** Entry point of the app wall. */
public final class AppWallManager {
    private static final AppWallManager INSTANCE = new AppWallManager();
    /** The gifts to promote; nothing fills it. */
    private final List<GiftEntity> gifts = new ArrayList<>();
    private final GiftRepository repository = new GiftRepository(gifts);

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    /** Nothing is fetched: the gift list stays empty. */
    public void init(Context context, AppWallConfig config) {
    }

    /** True when there is a gift to show. */
    public boolean isLoaded() {
        return getCount() > 0;
    }

    /** Number of gifts. */
    public int getCount() {
        return gifts.size();
    }

    public GiftRepository getRepository() {
        return repository;
    }

    public GiftSource getGiftSource() {
        return repository;
    }

    /** With no gifts there is no wall to show. */
    public void showAppWall(Activity activity) {
    }

    /** With no gifts there is no wall to open. */
    public void openAppWall(Context context) {
    }

    /** A gift can only come from the list, which is empty. */
    public void openGift(GiftEntity gift) {
    }

    /** The count never changes, so listeners are never called. */
    public void addCountListener(AppWallCountListener listener) {
    }

    public void removeCountListener(AppWallCountListener listener) {
    }
}
