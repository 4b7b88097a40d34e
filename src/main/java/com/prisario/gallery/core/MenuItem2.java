package com.prisario.gallery.core;

/**
 * One entry of a popup menu, named by its title's string id. An expandable entry opens a further
 * menu; a disabled one shows dimmed and takes no click.
 */
public final class MenuItem2 {

    private final int titleId;
    private final boolean expandable;
    private boolean enabled = true;

    private MenuItem2(int titleId, boolean expandable) {
        this.titleId = titleId;
        this.expandable = expandable;
    }

    public static MenuItem2 create(int titleId) {
        return new MenuItem2(titleId, false);
    }

    public static MenuItem2 createExpandable(int titleId) {
        return new MenuItem2(titleId, true);
    }

    public int getTitleId() {
        return titleId;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
