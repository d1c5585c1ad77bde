/*
 * Reply type of ApiClient.fetchCeYanHistory: ret, msg and a list of DataBean rows, each with an
 * id, an examname and a create_time.
 */
package com.my.studenthdpad.content.entry.learnReport;

import java.util.List;

public class CeYanHistoryBean {
    private int ret;
    private String msg;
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
        private String id;
        private String examname;
        /**
         * create_time is a String, not a parsed date, so ordering or formatting it is left to the
         * caller.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public String getExamname() {
            return examname;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
