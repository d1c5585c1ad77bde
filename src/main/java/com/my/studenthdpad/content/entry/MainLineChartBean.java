/*
 * Holds a response whose data is a list of rows, each with a subjectcd, two score texts and an
 * is_pass value. No setter or constructor writes these private fields, so they keep their defaults
 * (0 or null) unless reflection fills them.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class MainLineChartBean {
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
        private String sum_score;
        private String score;
        /**
         * is_pass is an int, so a missing value reads as 0.
         */
        private int is_pass;
        private String subjectcd;

        public String getSum_score() {
            return sum_score;
        }

        public String getScore() {
            return score;
        }

        public int getIs_pass() {
            return is_pass;
        }

        public String getSubjectcd() {
            return subjectcd;
        }
    }
}
