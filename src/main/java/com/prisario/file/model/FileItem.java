package com.prisario.file.model;

/**
 * One item of a file task: the file at path and what its task needs (the folder a copy or move
 * goes to, the new base name of a rename, whether a hide task hides or restores it).
 */
public class FileItem {
    public String path;
    public String targetPath;
    public String newName;
    // True hides the file (hidden name, record kept, MediaStore row dropped); false restores it.
    public boolean hidden;
    public String title;
    public int category;

    /**
     * 0 for a plain item. A hidden record keeps the type, and the types of the subclasses tell
     * which extra fields it copies.
     */
    public int getType() {
        return 0;
    }
}
