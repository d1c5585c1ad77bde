/*
 * Holds a response whose data pairs a list of type and count entries with three usage counters. A
 * caller reads getData() and then getList() or getUsefqc(); any of these can be null when the
 * payload lacks it, so each level needs a null check before use.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class MainMsgBean {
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
        private List<ListBean> list;
        private UsefqcBean usefqc;

        public List<ListBean> getList() {
            return list;
        }

        public UsefqcBean getUsefqc() {
            return usefqc;
        }

        public static class ListBean {
            private String type;
            /**
             * cnt is kept as a String, so any arithmetic on it must parse it first, and a null or
             * non-numeric value would fail at that point.
             */
            private String cnt;

            public String getType() {
                return type;
            }

            public String getCnt() {
                return cnt;
            }
        }

        public static class UsefqcBean {
            private int evaluate;
            private int study;
            private int pk;

            public int getEvaluate() {
                return evaluate;
            }

            public int getStudy() {
                return study;
            }

            public int getPk() {
                return pk;
            }
        }
    }
}
