/*
 * Mutable pair of page addresses, firstUrl and secondUrl, set and read through plain setters and
 * getters; each stays null until it is set.
 */
package com.my.studenthdpad.content.entry.primary;

public class TempBookPageBean {
    private String firstUrl;
    private String secondUrl;

    public String getFirstUrl() {
        return firstUrl;
    }

    public void setFirstUrl(String firstUrl) {
        this.firstUrl = firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setSecondUrl(String secondUrl) {
        this.secondUrl = secondUrl;
    }
}
