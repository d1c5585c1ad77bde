/*
 * Reply type of ApiClient.fetchTaskReport: ret, msg and a list of DataBean rows, each with a
 * taskmng_id, a taskname and a create_time, all strings.
 */
package com.my.studenthdpad.content.entry.learnReport;

import java.util.List;

public class TaskReportBean {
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
        /**
         * The id field here is named taskmng_id, unlike the id of CeYanHistoryBean and XueQingBean
         * rows, so shared row handling must call getTaskmng_id.
         */
        private String taskmng_id;
        private String taskname;
        private String create_time;

        public String getTaskmng_id() {
            return taskmng_id;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
