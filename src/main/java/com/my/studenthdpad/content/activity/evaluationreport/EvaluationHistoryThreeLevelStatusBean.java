/*
 * The read-only shape of a reply: ret and msg wrap a ThreeLevelStatusBean holding scale, sid and
 * truename. Only getters exist, so a field that is never filled reads as 0 or null.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

public class EvaluationHistoryThreeLevelStatusBean {
    private int ret;
    private String msg;
    private ThreeLevelStatusBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public ThreeLevelStatusBean getData() {
        return data;
    }

    public static class ThreeLevelStatusBean {
        private int scale;
        private String sid;
        private String truename;

        public int getScale() {
            return scale;
        }

        public String getSid() {
            return sid;
        }

        public String getTruename() {
            return truename;
        }
    }
}
