/*
 * Popup of a selection's extra actions; its items are asked of the listener each time getItems
 * runs, so they may differ between openings.
 */
package com.prisario.gallery.core;

import com.prisario.gallery.base.BaseActivity;

import java.util.List;

/**
 * The "more" menu of a selection.
 */
public class ItemPopupMenu extends MenuSupport {

    public ItemPopupMenu(BaseActivity activity, MenuClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem2> getItems() {
        return listener.getMenuItems();
    }
}
