/*
 * Reply shape with ret, msg and data as a single String, read through getters only.
 */
package com.my.studenthdpad.content.entry.setting;

public class UploadEditHeadRsp {
    private int ret;
    private String msg;
    private String data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
