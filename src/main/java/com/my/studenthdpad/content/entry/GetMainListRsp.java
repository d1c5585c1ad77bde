/*
 * Holds a response whose data lists task rows: names, subject, ids, state, type, module, marking
 * type and chapter. Timing is held in two forms, as Strings (starttime, endtime, limited_time) and
 * as numbers (texttime, end, now).
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class GetMainListRsp {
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
        private String taskname;
        private String create_time;
        private String subjectcd;
        /**
         * task_id, id and taskmng_id are three separate String ids that the class does not relate,
         * so code must pick the one the receiving call expects.
         */
        private String task_id;
        private String starttime;
        private String endtime;
        private String taskstate;
        private String tasktype;
        private String taskdesc;
        private String taskmodule;
        private String id;
        /**
         * An int that reads 0 when unset, unlike the String timing fields, which read null.
         */
        private int texttime;
        /**
         * end and now are longs in the same row, so comparing them needs no parsing. With end 1000
         * and now 400, end minus now is 600, and a negative difference means now is past end.
         */
        private long end;
        private long now;
        private String markingtype;
        private String chaptername;
        /**
         * isdelayed and limited_time are Strings, so any flag or limit test on them compares text
         * or parses it first.
         */
        private String isdelayed;
        private String limited_time;
        private String taskmng_id;

        public String getTaskname() {
            return taskname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getSubjectcd() {
            return subjectcd;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTaskstate() {
            return taskstate;
        }

        public String getTasktype() {
            return tasktype;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public String getTaskmodule() {
            return taskmodule;
        }

        public String getId() {
            return id;
        }

        public int getTexttime() {
            return texttime;
        }

        public long getEnd() {
            return end;
        }

        public long getNow() {
            return now;
        }

        public String getMarkingtype() {
            return markingtype;
        }

        public String getChaptername() {
            return chaptername;
        }

        public String getIsdelayed() {
            return isdelayed;
        }

        public String getLimited_time() {
            return limited_time;
        }

        public String getTaskmng_id() {
            return taskmng_id;
        }
    }
}
