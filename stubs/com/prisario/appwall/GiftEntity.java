// Stand-in for the cross-promotion app wall (a vendor ad service that can't be had here): only the
// members this app calls. It holds an empty gift list, so it is never loaded and shows nothing.
package com.prisario.appwall;

/** One promoted app. */
public final class GiftEntity {
    private String name;
    private String iconPath;
    private int level;
    private int showCount;
    private boolean clicked;
    private boolean installed;
    private boolean expired;

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    /** Rank of the gift; lower levels are offered first. */
    public int getLevel() {
        return level;
    }

    /** How many times the gift was shown. */
    public int getShowCount() {
        return showCount;
    }

    public boolean isClicked() {
        return clicked;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isExpired() {
        return expired;
    }
}
