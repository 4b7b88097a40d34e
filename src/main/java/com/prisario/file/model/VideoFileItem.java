package com.prisario.file.model;

/**
 * Plain item (type 0) the gallery builds for one kind of media.
 */
public class VideoFileItem extends FileItem {
}
