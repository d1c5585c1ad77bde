/*
 * Holds a response with only ret and msg, with no data part.
 */
package com.my.studenthdpad.content.entry;

public class RecordTimeCostRsp {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
