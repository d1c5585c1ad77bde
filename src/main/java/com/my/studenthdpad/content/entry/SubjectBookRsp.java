/*
 * Holds a response whose data is a list of level1 and right pairs. Both are Strings, so either may
 * be null in any entry.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class SubjectBookRsp {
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
        private String level1;
        private String right;

        public String getLevel1() {
            return level1;
        }

        public String getRight() {
            return right;
        }
    }
}
