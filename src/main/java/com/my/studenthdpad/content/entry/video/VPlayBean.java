package com.my.studenthdpad.content.entry.video;

/**
 * One entry of the player's play list: the video's id, title and address.
 */
public class VPlayBean {
    private String id;
    private String title;
    private String url;

    public VPlayBean(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
