/*
 * Holds a response whose data is a list of rows, each with a realname, a time, a score, a rank and
 * a task state.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class StudentRecordBean {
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
        private String consumingtime;
        private String realname;
        private String sum_score;
        /**
         * rank is the only int in the row and reads 0 when missing. consumingtime and sum_score
         * are text and need parsing before any arithmetic.
         */
        private int rank;
        private String taskstate;

        public String getConsumingtime() {
            return consumingtime;
        }

        public String getRealname() {
            return realname;
        }

        public String getSum_score() {
            return sum_score;
        }

        public int getRank() {
            return rank;
        }

        public String getTaskstate() {
            return taskstate;
        }
    }
}
