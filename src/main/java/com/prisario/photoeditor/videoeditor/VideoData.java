/*
 * Serializable record of a video's title, file path and duration as read from MediaStore; the
 * duration is in milliseconds, since the time labels divide it by 1000. equals compares id alone,
 * and toString lists all five fields.
 */
package com.prisario.photoeditor.videoeditor;

import java.io.Serializable;

public final class VideoData implements Serializable {

    private int id;
    private String path;
    private String name;
    private int duration;
    private long size;


    public final String getName() {
        return name;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }


    /**
     * Checks identity, then null, then exact class, then id; name, path, duration and size play no
     * part.
     */
    public final boolean equals(Object object) {
        boolean equal = true;
        if (this == object) {
            return equal;
        } else if (object == null) {
            return false;
        } else if (this.getClass() != object.getClass()) {
            return false;
        } else if (id != ((VideoData) object).id) {
            return false;
        } else {
            return equal;
        }
    }

    public final String toString() {
        return "Video{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", path='" + path + '}';
    }
}
