/*
 * Holds an integer status, a message and a list of task records, each record a flat set of
 * thirty-two fields, all strings except remid and consumingtime, which are typed Object. Unlike
 * the other beans' entries, DataBean is a static nested class, so records can be created on their
 * own with new InformationPrimaryBean.DataBean() and carry no reference to a containing bean. Both
 * levels implement Serializable, and every field has one getter and one setter that read or
 * replace it directly.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class InformationPrimaryBean implements Serializable {

    /**
     * ret defaults to 0 and msg and data to null until set, so getRet returns 0 for a bean that
     * was never filled.
     */
    private int ret;
    private String msg;
    /**
     * getData returns this same list, not a copy, so edits through it change the bean.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Because it is static, serializing a DataBean writes only its own fields and never pulls in
     * an InformationPrimaryBean.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String taskmng_id;
        private String student_id;
        /**
         * task_id, taskmng_id and id are three separate string identifiers, and no link between
         * them is enforced here.
         */
        private String task_id;
        private String taskstate;
        /**
         * A String, so a total such as "95.5" must be parsed before arithmetic, and the null of an
         * unset record must be handled first.
         */
        private String sum_score;
        private String remark_sid;
        private String remark_tid;
        private String remind;
        private String remind_time;
        private String create_userid;
        private String update_time;
        private String update_userid;
        /**
         * A String rather than a boolean, so any check compares text, and nothing here limits
         * which values it takes.
         */
        private String delete_flag;
        private String subjectcd;
        private String subjectname;
        /**
         * starttime, endtime, remind_time, update_time, create_time and remark_time are plain
         * strings; nothing here parses them or checks that endtime follows starttime, so ordering
         * tasks by time needs parsing first.
         */
        private String starttime;
        private String endtime;
        /**
         * tasktype and taskmodule are free strings, and nothing here restricts them to a set of
         * values.
         */
        private String tasktype;
        private String taskmodule;
        private String chaper_id;
        private String taskdesc;
        /**
         * isdelayed and delay are two independent strings, so setting one does not update the
         * other.
         */
        private String isdelayed;
        private String delay;
        /**
         * remid and consumingtime are typed Object, so they accept any value, and callers must
         * check the type that getRemid and getConsumingtime return before casting.
         */
        private Object remid;
        private Object consumingtime;
        /**
         * Kept as a String, so a time limit needs parsing before any numeric use.
         */
        private String limited_time;
        private String chaptername;
        private String taskname;
        private String create_time;
        private String remark_time;
        private String remark_uni;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTaskmng_id() {
            return taskmng_id;
        }

        public void setTaskmng_id(String taskmng_id) {
            this.taskmng_id = taskmng_id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getTaskstate() {
            return taskstate;
        }

        public void setTaskstate(String taskstate) {
            this.taskstate = taskstate;
        }

        public String getSum_score() {
            return sum_score;
        }

        public void setSum_score(String sum_score) {
            this.sum_score = sum_score;
        }

        public String getRemark_sid() {
            return remark_sid;
        }

        public void setRemark_sid(String remark_sid) {
            this.remark_sid = remark_sid;
        }

        public String getRemark_tid() {
            return remark_tid;
        }

        public void setRemark_tid(String remark_tid) {
            this.remark_tid = remark_tid;
        }

        public String getRemind() {
            return remind;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public String getCreate_userid() {
            return create_userid;
        }

        public void setCreate_userid(String create_userid) {
            this.create_userid = create_userid;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_userid() {
            return update_userid;
        }

        public void setUpdate_userid(String update_userid) {
            this.update_userid = update_userid;
        }

        public String getDelete_flag() {
            return delete_flag;
        }

        public void setDelete_flag(String delete_flag) {
            this.delete_flag = delete_flag;
        }

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public Object getConsumingtime() {
            return consumingtime;
        }

        public void setConsumingtime(Object consumingtime) {
            this.consumingtime = consumingtime;
        }

        public Object getRemid() {
            return remid;
        }

        public void setRemid(Object remid) {
            this.remid = remid;
        }

        public String getRemark_time() {
            return remark_time;
        }

        public void setRemark_time(String remark_time) {
            this.remark_time = remark_time;
        }

        public String getRemark_uni() {
            return remark_uni;
        }

        public void setRemark_uni(String remark_uni) {
            this.remark_uni = remark_uni;
        }

        public String getSubjectcd() {
            return subjectcd;
        }

        public void setSubjectcd(String subjectcd) {
            this.subjectcd = subjectcd;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getTasktype() {
            return tasktype;
        }

        public void setTasktype(String tasktype) {
            this.tasktype = tasktype;
        }

        public String getTaskmodule() {
            return taskmodule;
        }

        public void setTaskmodule(String taskmodule) {
            this.taskmodule = taskmodule;
        }

        public String getChaper_id() {
            return chaper_id;
        }

        public void setChaper_id(String chaper_id) {
            this.chaper_id = chaper_id;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public void setTaskdesc(String taskdesc) {
            this.taskdesc = taskdesc;
        }

        public String getIsdelayed() {
            return isdelayed;
        }

        public void setIsdelayed(String isdelayed) {
            this.isdelayed = isdelayed;
        }

        public String getLimited_time() {
            return limited_time;
        }

        public void setLimited_time(String limited_time) {
            this.limited_time = limited_time;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getTaskname() {
            return taskname;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public void setSubjectname(String subjectname) {
            this.subjectname = subjectname;
        }
    }
}
