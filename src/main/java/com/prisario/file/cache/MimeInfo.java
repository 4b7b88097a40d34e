package com.prisario.file.cache;

/**
 * Holds a category code and a MIME string. Only this package can create one.
 */
public final class MimeInfo {
    // 1 audio, 2 video, 3 document, 4 image, 5 package, 6 archive, 7 other
    public int type;
    public String mimeType;

    MimeInfo(int type, String mimeType) {
        this.type = type;
        this.mimeType = mimeType;
    }
}
