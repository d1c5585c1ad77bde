/*
 * Holds a response whose data is one record rather than a list: a status, a question id, a url and
 * a task name. Nothing in the class sets these fields, so missing values stay null or 0.
 */
package com.my.studenthdpad.content.entry;

public class MineLearnBean {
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
        private int status;
        private String question_id;
        private String url;
        private String taskname;

        public int getStatus() {
            return status;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getUrl() {
            return url;
        }

        public String getTaskname() {
            return taskname;
        }
    }
}
