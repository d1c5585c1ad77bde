/*
 * Holds a response whose data is a list of entries, each with a bookcover string and an id.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class BookStoreListBean {
    private int ret;
    private String msg;
    /**
     * This is null rather than empty when unset, so loops over getData need a null check.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bookcover;
        private String id;

        public String getBookcover() {
            return bookcover;
        }

        public String getId() {
            return id;
        }
    }
}
