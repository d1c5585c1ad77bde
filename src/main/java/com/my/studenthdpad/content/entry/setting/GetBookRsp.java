/*
 * Reply type of ApiClient.fetchBook: ret, msg and a list of DataEntity rows, each with a bookname,
 * an id and an int checked.
 */
package com.my.studenthdpad.content.entry.setting;

import java.util.List;

public class GetBookRsp {
    private int ret;
    private String msg;
    private List<DataEntity> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String bookname;
        private String id;
        /**
         * checked is an int whose values are not fixed by this class; it reads 0 when unset.
         */
        private int checked;

        public String getBookname() {
            return bookname;
        }

        public String getId() {
            return id;
        }

        public int getChecked() {
            return checked;
        }
    }
}
