package com.prisario.gallery.core;

import com.prisario.gallery.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

import photo.album.hd.gallery.quickpic.R;

/**
 * How the videos are laid out: by folder or on a timeline.
 */
public class ViewAsMenu extends MenuSupport {

    public ViewAsMenu(BaseActivity activity, MenuClickListener listener) {
        super(activity, listener);
    }

    @Override
    protected List<MenuItem2> getItems() {
        return Arrays.asList(MenuItem2.create(R.string.folder), MenuItem2.create(R.string.timeline));
    }
}
