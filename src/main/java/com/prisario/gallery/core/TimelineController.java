/*
 * Supplies ContentController's sections for VideoAlbumActivity by asking ImageDatabase for the
 * grouped images of a GroupEntity built from 2 and null.
 */
package com.prisario.gallery.core;

import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.List;

/**
 * The videos by the day they were taken.
 */
public class TimelineController extends ContentController {

    public TimelineController(VideoAlbumActivity activity) {
        super(activity);
    }

    @Override
    protected List<ImageGroupEntity> loadSections() {
        return ImageDatabase.getInstance().queryGroupImages(new GroupEntity(2, null));
    }
}
