/*
 * Reply shape with a ret code, a msg and a plain String as data, all exposed through getters only.
 */
package com.my.studenthdpad.content.entry.answerTest;

public class UploadImagesRsp {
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
