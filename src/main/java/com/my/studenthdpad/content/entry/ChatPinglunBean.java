/*
 * Holds a response's ret and msg plus a data object with one status flag.
 */
package com.my.studenthdpad.content.entry;

public class ChatPinglunBean {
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
        /**
         * A primitive boolean, so an unset status reads false, the same as an explicit false.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }
    }
}
