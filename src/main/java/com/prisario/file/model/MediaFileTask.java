package com.prisario.file.model;

/**
 * Item of type 1; its media field goes into the hidden record.
 */
public class MediaFileTask extends FileItem {
    public String media;

    @Override
    public int getType() {
        return 1;
    }
}
