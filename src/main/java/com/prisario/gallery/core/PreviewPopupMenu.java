package com.prisario.gallery.core;

import com.prisario.gallery.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar's "more" menu: the screen's top items, then its bottom items.
 */
public class PreviewPopupMenu extends MenuSupport {

    public PreviewPopupMenu(BaseActivity activity, MenuClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem2> getItems() {
        List<MenuItem2> items = new ArrayList<>(listener.getTopMenuItems());
        items.addAll(listener.getBottomMenuItems());
        return items;
    }
}
