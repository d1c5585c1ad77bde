/*
 * Holds a response's ret and msg plus a separate success flag, which reads false when unset
 * whatever ret holds.
 */
package com.my.studenthdpad.content.entry;

public class BlindJpushBean {
    private int ret;
    private String msg;
    private boolean success;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }
}
