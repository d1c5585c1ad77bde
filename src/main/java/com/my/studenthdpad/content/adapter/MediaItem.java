/*
 * Pairs a media type string, such as "image", "video" or "audio", with its path; both are fixed at
 * construction.
 */
package com.my.studenthdpad.content.adapter;

public class MediaItem {
    private String type;
    private String path;

    public MediaItem(String type, String path) {
        this.type = type;
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
