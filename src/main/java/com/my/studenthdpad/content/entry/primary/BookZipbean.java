/*
 * Reply type of ApiClient.fetchBookZip: ret, msg and a DataBean with a url and a book_id, both
 * strings.
 */
package com.my.studenthdpad.content.entry.primary;

public class BookZipbean {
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
        private String url;
        private String book_id;

        public String getUrl() {
            return url;
        }

        public String getBook_id() {
            return book_id;
        }
    }
}
