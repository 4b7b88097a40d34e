package com.prisario.file.model;

/**
 * Item of type 2; its fields go into the hidden record.
 */
public class ExtendedFileTask extends FileItem {
    public int option;
    public int level;
    public int mode;
    public int scope;
    public int repeat;
    public int interval;

    @Override
    public int getType() {
        return 2;
    }
}
