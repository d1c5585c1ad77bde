/*
 * Holds an integer status, a message and a list of task entries, each entry being a plain holder
 * of seven string fields that are read and written only through their accessors, with no logic
 * beyond storing values.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class CdTaskBean {

    private int ret;
    private String msg;
    /**
     * Stays null until setData is called, and getData hands back this same list rather than a
     * copy, so changes a caller makes to it show up in the bean.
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
     * Declared as a non-static inner class, so creating an entry needs an enclosing CdTaskBean, as
     * in bean.new DataEntity(), and each entry keeps a hidden reference to that bean.
     */
    public class DataEntity {

        private String task_id;
        private String update_time;
        private String s_taskmng_id;
        /**
         * Held as a string like the other six fields, so any arithmetic or comparison on the count
         * has to parse it first.
         */
        private String count;
        private String taskname;
        private String usetype;
        private String icon;

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setS_taskmng_id(String s_taskmng_id) {
            this.s_taskmng_id = s_taskmng_id;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setTaskname(String taskname) {
            this.taskname = taskname;
        }

        public void setUsetype(String usetype) {
            this.usetype = usetype;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getS_taskmng_id() {
            return s_taskmng_id;
        }

        public String getCount() {
            return count;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getUsetype() {
            return usetype;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
