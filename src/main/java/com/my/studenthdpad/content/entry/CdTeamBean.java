/*
 * Holds a response whose data is a list of terms, each with an id, a termname and a num, all as
 * Strings.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class CdTeamBean {
    private int ret;
    private String msg;
    /**
     * This is null when unset, not empty, so check it before iterating.
     */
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
        private String id;
        private String termname;
        private String num;

        public String getId() {
            return id;
        }

        public String getTermname() {
            return termname;
        }

        public String getNum() {
            return num;
        }
    }
}
