package com.prisario.gallery.privacy;

/**
 * Sort types stored in AppSettings: album_sort_type for the album list, private_sort_type for the
 * private album (by name = by folder, by date = by hide time).
 */
public final class SortType {

    public static final int SORT_BY_NAME = 0;
    public static final int SORT_BY_COUNT = 1;
    public static final int SORT_BY_DATE = 2;

    public static final int DEFAULT_ALBUM = SORT_BY_NAME;
    public static final int DEFAULT_PRIVATE = SORT_BY_DATE;
}
