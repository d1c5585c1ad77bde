/*
 * Holds a parsed response made of a status code, a message and a list of DataEntity task records.
 * Each record carries ids, creator and updater fields, timestamps, task name and module, state,
 * score, chapter name and a remind value, all stored as strings with no parsing or validation.
 * Neither class implements Serializable, so unlike the Pk beans these objects cannot be written
 * with Java serialization; ObjectOutputStream would throw NotSerializableException. Every method
 * is a plain getter or setter, so any filtering by state or time is left to callers.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class PreClassNowRsp {

    private int ret;
    private String msg;
    /**
     * Task records in source order; null when the key is missing.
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

    /**
     * Non-static inner class, so creating one by hand needs an enclosing PreClassNowRsp instance.
     */
    public class DataEntity {

        private String create_userid;
        private String student_id;
        /**
         * Flag kept as a String, so callers must compare its text rather than test a boolean.
         */
        private String delete_flag;
        /**
         * Timestamps are strings here, unlike the int create_time in PkRecordBean, so the two
         * cannot be compared without conversion.
         */
        private String create_time;
        private String update_userid;
        private String update_time;
        private String id;
        private String taskmodule;
        private String endtime;
        private String starttime;
        private String task_id;
        /**
         * Separate from task_id; the class stores both ids and never relates them.
         */
        private String taskmng_id;
        private String taskstate;
        private String taskname;
        /**
         * Score as text; parse it before doing arithmetic and allow for null.
         */
        private String score;
        private String chaptername;
        /**
         * Extra string field that no method here reads or interprets.
         */
        private String remind;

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
