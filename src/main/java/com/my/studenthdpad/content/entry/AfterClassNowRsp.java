/*
 * Holds a parsed reply made of an int status, a message and a list of DataEntity rows. Each row
 * carries string task fields plus numeric ones: the ints state, texttime and limited_time, and the
 * longs now, end and delayed_time2. Every member is a plain getter or setter with no logic, so
 * values come back exactly as set, and numbers that are never set read as 0. DataEntity is a
 * static nested class, so a row can be built on its own as new AfterClassNowRsp.DataEntity() and
 * needs no enclosing response object.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class AfterClassNowRsp {

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int ret;
    private String msg;
    /**
     * Null until setData is called; the given list is kept by reference, not copied, so edits made
     * through either reference are shared.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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

    public static class DataEntity {
        /**
         * A long rather than an int, so it holds values beyond the int limit of 2147483647; for
         * example, 3000000000 fits here but would overflow an int. No unit is enforced.
         */
        private long delayed_time2;
        private String q_revision;
        private String realname;
        /**
         * A String, not a boolean, so any text may be stored here; a reader has to compare strings
         * to interpret it.
         */
        private String isdelayed;
        private String taskdesc;
        private String markingtype;
        private String tasktype;
        private String chaptername;
        private String remind;
        private String create_userid;
        private String create_time;
        private String update_userid;
        /**
         * The int state and the String taskstate are set independently, and nothing in this class
         * keeps the two consistent with each other.
         */
        private int state;
        private String id;
        private String update_time;
        private String taskmodule;
        private String score;
        private String taskstate;
        private String taskname;
        private String task_id;
        private String starttime;
        private String taskmng_id;
        private String delete_flag;
        private String endtime;
        private String student_id;
        /**
         * Both texttime and limited_time are ints that start at 0; neither setter checks for
         * negative values.
         */
        private int texttime;
        private int limited_time;
        /**
         * Like end and delayed_time2, this is a long defaulting to 0 until setNow is called.
         */
        private long now;

        public long getDelayed_time2() {
            return delayed_time2;
        }

        public void setDelayed_time2(long delayed_time2) {
            this.delayed_time2 = delayed_time2;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        /**
         * Reads the field end, which is declared further down; Java lets methods use a field
         * declared anywhere in the class body, so the declaration order has no effect here.
         */
        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        /**
         * Declared after its accessors; it starts at 0 and changes only through setEnd.
         */
        private long end;

        public long getNow() {
            return now;
        }

        public void setNow(long now) {
            this.now = now;
        }

        public int getTexttime() {
            return texttime;
        }

        public void setTexttime(int texttime) {
            this.texttime = texttime;
        }

        public int getLimited_time() {
            return limited_time;
        }

        public void setLimited_time(int limited_time) {
            this.limited_time = limited_time;
        }

        public String getIsdelayed() {
            return isdelayed;
        }

        public void setIsdelayed(String isdelayed) {
            this.isdelayed = isdelayed;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public void setTaskdesc(String taskdesc) {
            this.taskdesc = taskdesc;
        }

        public String getMarkingtype() {
            return markingtype;
        }

        public void setMarkingtype(String markingtype) {
            this.markingtype = markingtype;
        }

        public String getTasktype() {
            return tasktype;
        }

        public void setTasktype(String tasktype) {
            this.tasktype = tasktype;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        /**
         * Like the other setters here, this stores the argument as given, including null, with no
         * trimming or validation.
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

        public String getQ_revision() {
            return q_revision;
        }

        public void setQ_revision(String q_revision) {
            this.q_revision = q_revision;
        }
    }
}
