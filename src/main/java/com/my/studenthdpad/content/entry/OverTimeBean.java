/*
 * Holds a response whose data is a single long rather than an object, and it reads 0 when missing.
 */
package com.my.studenthdpad.content.entry;

public class OverTimeBean {
    private int ret;
    private String msg;
    private long data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public long getData() {
        return data;
    }
}
