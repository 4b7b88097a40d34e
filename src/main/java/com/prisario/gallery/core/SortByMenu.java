package com.prisario.gallery.core;

import com.prisario.gallery.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * Sort of the private items: by album name or by the time they were hidden.
 */
public class SortByMenu extends MenuSupport {

    public SortByMenu(BaseActivity activity, MenuClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem2> getItems() {
        return Arrays.asList(MenuItem2.create(R.string.sort_by_album), MenuItem2.create(R.string.sort_by_privacy_time));
    }
}
