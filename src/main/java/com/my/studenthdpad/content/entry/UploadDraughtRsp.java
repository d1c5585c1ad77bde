/*
 * Holds a response whose data carries only checkOver, an int that reads 0 when missing. getData()
 * itself is null when data is missing.
 */
package com.my.studenthdpad.content.entry;

public class UploadDraughtRsp {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int checkOver;

        public int getCheckOver() {
            return checkOver;
        }
    }
}
