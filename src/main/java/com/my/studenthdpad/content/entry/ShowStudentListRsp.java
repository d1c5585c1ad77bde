/*
 * Holds a response whose data is a list of entries, each with an id, a realname, an int remark and
 * a remarkman.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class ShowStudentListRsp {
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
        /**
         * remark is an int and reads 0 when missing, while remarkman is text and reads null.
         */
        private int remark;
        private String realname;
        private String id;
        private String remarkman;

        public int getRemark() {
            return remark;
        }

        public String getRealname() {
            return realname;
        }

        public String getId() {
            return id;
        }

        public String getRemarkman() {
            return remarkman;
        }
    }
}
