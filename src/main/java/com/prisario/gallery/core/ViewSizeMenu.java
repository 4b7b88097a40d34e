/*
 * Supplies the three grid-size entries that MenuSupport asks for through getItems(); the activity
 * and click listener are passed straight on to MenuSupport.
 */
package com.prisario.gallery.core;

import com.prisario.gallery.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Grid size: large, medium, small (4, 5, 6 columns).
 */
public class ViewSizeMenu extends MenuSupport {

    public ViewSizeMenu(BaseActivity activity, MenuClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem2> getItems() {
        // Entries run from most to fewest columns, so the first one is large.
        return Arrays.asList(MenuItem2.create(R.string.view_size_large), MenuItem2.create(R.string.view_size_medium),
                MenuItem2.create(R.string.view_size_small));
    }
}
