/*
 * Holds a parsed reply made of an int status, a message string and a list of DataEntity rows,
 * where each row is a flat record of task fields with one getter and one setter per field and no
 * other logic. Nothing is validated or converted, so each value comes back exactly as it was set.
 * Fields that are never set keep Java defaults: 0 for ints and null for strings and the list. The
 * list is kept by reference, so the response and whoever built the list share the same row
 * objects.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class AfterClassHistoryRsp {

    /**
     * Plain int with no range check; it stays 0 if never set, so a real 0 cannot be told apart
     * from a missing value.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called; a null list and an empty list are different states that a
     * reader must check for separately.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Keeps the given list itself, not a copy, so later edits made through the caller's reference
     * also show up through getData.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each row is tied to an enclosing AfterClassHistoryRsp; code
     * outside the class must create one as outer.new DataEntity() rather than new DataEntity().
     */
    public class DataEntity {

        private String q_revision;
        private String realname;
        private String markingtype;
        /**
         * The only numeric field in the row; it defaults to 0. Every other field, including the
         * times and the score, is a String and must be parsed by whoever needs a number.
         */
        private int limited_time;
        private String taskdesc;
        private String tasktype;
        private String chaptername;
        private String remind;
        private String create_userid;
        /**
         * Times are kept as strings in whatever form they were set; no format is enforced or
         * parsed here, so comparing two times means parsing them first.
         */
        private String create_time;
        private String update_userid;
        private String id;
        private String taskmodule;
        private String update_time;
        /**
         * Kept as text, so "90" and "90.0" stay distinct values and no rounding or conversion
         * happens in this class.
         */
        private String score;
        private String taskstate;
        private String taskname;
        private String task_id;
        private String starttime;
        private String taskmng_id;
        private String delete_flag;
        private String endtime;
        private String student_id;

        public int getLimited_time() {
            return limited_time;
        }

        public void setLimited_time(int limited_time) {
            this.limited_time = limited_time;
        }

        public String getMarkingtype() {
            return markingtype;
        }

        public void setMarkingtype(String markingtype) {
            this.markingtype = markingtype;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getQ_revision() {
            return q_revision;
        }

        public void setQ_revision(String q_revision) {
            this.q_revision = q_revision;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public void setTaskdesc(String taskdesc) {
            this.taskdesc = taskdesc;
        }

        public String getTasktype() {
            return tasktype;
        }

        public void setTasktype(String tasktype) {
            this.tasktype = tasktype;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        /**
         * Like every setter in this row, this assigns the argument as given, including null or an
         * empty string, with no trimming or checks.
         */
        public void setCreate_userid(String create_userid) {
            this.create_userid = create_userid;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdate_userid(String update_userid) {
            this.update_userid = update_userid;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setTaskmng_id(String taskmng_id) {
            this.taskmng_id = taskmng_id;
        }

        public void setTaskstate(String taskstate) {
            this.taskstate = taskstate;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setTaskmodule(String taskmodule) {
            this.taskmodule = taskmodule;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setDelete_flag(String delete_flag) {
            this.delete_flag = delete_flag;
        }

        public String getCreate_userid() {
            return create_userid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdate_userid() {
            return update_userid;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getTaskmng_id() {
            return taskmng_id;
        }

        public String getTaskstate() {
            return taskstate;
        }

        public String getScore() {
            return score;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getTaskmodule() {
            return taskmodule;
        }

        public String getId() {
            return id;
        }

        public String getDelete_flag() {
            return delete_flag;
        }
    }
}
