/*
 * Reply type of ApiClient.fetchXueQing: ret, msg and a list of DataBean rows with id, title and
 * create_time, laid out like CeYanHistoryBean but with title in place of examname.
 */
package com.my.studenthdpad.content.entry.learnReport;

import java.util.List;

public class XueQingBean {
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
        private String title;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
