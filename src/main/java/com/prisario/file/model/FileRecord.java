package com.prisario.file.model;

import java.io.Serializable;

/**
 * A MediaStore row as MediaLibrary reads and writes it, and the record FileRecordStore keeps for
 * a hidden file: the row's fields as they were when the file was hidden, plus the hidden path and
 * names, the task's type and extra fields, and the time it was hidden.
 */
public class FileRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    public long id;
    public String title;
    public String displayName;
    public String mimeType;
    // The file's current path; for a hidden record the hidden path.
    public String path;
    public long size;
    public double latitude;
    public double longitude;
    public int width;
    public int height;
    public long bucketId;
    public String bucketDisplayName;
    public int orientation;
    public String bookmark;
    public String isPrivate;
    public long dateTaken;
    // Milliseconds, as MediaStore holds it.
    public long duration;
    public String resolution;
    public String album;
    public String artist;
    // The name the file gets back on restore, and that name without its extension.
    public String fileName;
    public String name;
    public String progress;
    // FileItem.getType() of the task that hid the file.
    public int type;
    public int category;
    // When the file was hidden (System.currentTimeMillis()).
    public long time;
    public String media;
    public int option;
    public int level;
    public int mode;
    public int scope;
    public int repeat;
    public int interval;
}
