/*
 * Reply type of ApiClient.fetchTabMsgFg: ret, msg and one DataEntity holding the account's profile
 * strings, a headList of strings, four anti_addiction ints and a long current_time.
 */
package com.my.studenthdpad.content.entry.setting;

import java.util.List;

public class TabMsgFgRsp {
    private int ret;
    private String msg;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String username;
        private String realname;
        private String where;
        private String school;
        private String stagecd;
        private String sex;
        private String picsrc;
        /**
         * headList is null unless it is filled from outside, and its getter returns this same list
         * rather than a copy, so changes made by a caller show up in this object.
         */
        private List<String> headList;
        private String id;
        private String grade;
        private String classname;
        /**
         * The four anti_addiction values are ints and read 0 when absent, so a zero can mean
         * either unset or a real zero.
         */
        private int anti_addiction_first;
        private int anti_addiction_interval;
        private int anti_addiction_exit;
        private int anti_addiction_count;
        /**
         * current_time is a long, so it can hold values beyond the int limit of 2147483647; this
         * class does not fix its unit.
         */
        private long current_time;

        public String getUsername() {
            return username;
        }

        public String getRealname() {
            return realname;
        }

        public String getWhere() {
            return where;
        }

        public String getSchool() {
            return school;
        }

        public String getStagecd() {
            return stagecd;
        }

        public String getSex() {
            return sex;
        }

        public String getPicsrc() {
            return picsrc;
        }

        public List<String> getHeadList() {
            return headList;
        }

        public String getId() {
            return id;
        }

        public String getGrade() {
            return grade;
        }

        public String getClassname() {
            return classname;
        }

        public int getAnti_addiction_first() {
            return anti_addiction_first;
        }

        public int getAnti_addiction_interval() {
            return anti_addiction_interval;
        }

        public int getAnti_addiction_exit() {
            return anti_addiction_exit;
        }

        public int getAnti_addiction_count() {
            return anti_addiction_count;
        }

        public long getCurrent_time() {
            return current_time;
        }
    }
}
