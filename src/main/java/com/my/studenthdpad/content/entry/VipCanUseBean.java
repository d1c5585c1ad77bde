/*
 * Holds a response whose data has its own state and msg. DataBean.getMsg() is separate from the
 * outer getMsg(), so a caller must pick the right one.
 */
package com.my.studenthdpad.content.entry;

public class VipCanUseBean {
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
        private int state;
        private String msg;

        public int getState() {
            return state;
        }

        public String getMsg() {
            return msg;
        }
    }
}
