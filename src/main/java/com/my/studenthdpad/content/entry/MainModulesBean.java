package com.my.studenthdpad.content.entry;

/**
 * One tile of the home screen's module grid: type picks the screen it opens, with its title,
 * icon and the count of unread items shown on its red dot.
 */
public class MainModulesBean {
    private String type;
    private String title;
    private int icon;
    private int rPointCount;

    public MainModulesBean(String type, String title, int icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getrPointCount() {
        return rPointCount;
    }

    public void setrPointCount(int rPointCount) {
        this.rPointCount = rPointCount;
    }
}
