/*
 * Builds the sections of the video album screen. It takes the videos group (GroupEntity type 2)
 * from the index, day by day, and gathers its videos into one section per folder, keyed by the
 * bucket id.
 */
package com.prisario.gallery.core;

import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.database.ImageDatabase;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos by folder, the folders in the order of their newest video.
 */
public class FolderController extends ContentController {

    public FolderController(VideoAlbumActivity activity) {
        super(activity);
    }

    @Override
    protected List<ImageGroupEntity> loadSections() {
        // A LinkedHashMap keeps the folders in the order they are first met, so the sections
        // follow the order of the day sections the index returns.
        Map<Integer, ImageGroupEntity> folders = new LinkedHashMap<>();
        for (Object day : ImageDatabase.getInstance().queryGroupImages(new GroupEntity(2, null))) {
            for (ImageEntity video : ((ImageGroupEntity) day).getImageList()) {
                // The index keeps the folder's bucket id in width.
                ImageGroupEntity folder = folders.get(video.getWidth());
                // A folder's first video creates the section and names it after its own bucket
                // name. Later videos with the same bucket id join that section.
                if (folder == null) {
                    folder = new ImageGroupEntity();
                    folder.setGroupName(video.getBucketName());
                    folders.put(video.getWidth(), folder);
                }
                folder.getImageList().add(video);
            }
        }
        return new ArrayList<>(folders.values());
    }
}
