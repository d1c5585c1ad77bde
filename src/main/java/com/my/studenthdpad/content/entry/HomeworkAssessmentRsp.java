/*
 * Holds a response whose data lists assessed tasks: marking type, remark, task name, two ids,
 * chapter, start and end times, task type, marknone, module and an empty flag.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class HomeworkAssessmentRsp {
    private int ret;
    private String msg;
    private List<DataEntity> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String markingtype;
        private String remark;
        private String taskname;
        /**
         * id and tid are separate Strings that the class does not relate to each other.
         */
        private String id;
        private String tid;
        private String chaptername;
        private String starttime;
        private String endtime;
        private String tasktype;
        /**
         * marknone is a String, so any test on it compares text.
         */
        private String marknone;
        private String taskmodule;
        /**
         * A field of each row, read through isEmpty; it says nothing about whether the data list
         * is empty, and it reads false when unset.
         */
        private boolean empty;

        public String getMarkingtype() {
            return markingtype;
        }

        public String getRemark() {
            return remark;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public String getChaptername() {
            return chaptername;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTasktype() {
            return tasktype;
        }

        public String getMarknone() {
            return marknone;
        }

        public String getTaskmodule() {
            return taskmodule;
        }

        public boolean isEmpty() {
            return empty;
        }
    }
}
