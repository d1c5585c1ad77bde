/*
 * Reply type of ApiClient.saveBookItem, carrying only ret and msg with no data.
 */
package com.my.studenthdpad.content.entry.setting;

public class SaveBookItemRsp {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
