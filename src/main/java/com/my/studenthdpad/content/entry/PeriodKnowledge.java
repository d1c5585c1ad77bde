/*
 * Holds a reply made of a status code, a message and a list of subject entries. Each entry has
 * names, codes, two icon strings and a count. Both the outer class and its entries are
 * Serializable, and their methods only store and return values.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class PeriodKnowledge implements Serializable {
    private int ret;
    private String msg;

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

    /**
     * Returns the stored list itself, not a copy; null until set.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Declared after its accessors; placement inside the class has no effect.
     */
    private List<DataEntity> data;

    /**
     * An inner, not static, class, so each entry holds a reference to its enclosing
     * PeriodKnowledge and is written along with it when serialized.
     */
    public class DataEntity implements Serializable {

        private String subjectname;
        private String subjectcd;
        private String icon;
        private String stagecd;
        private String icon2;

        public void setSubjectname(String subjectname) {
            this.subjectname = subjectname;
        }

        public void setSubjectcd(String subjectcd) {
            this.subjectcd = subjectcd;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setStagecd(String stagecd) {
            this.stagecd = stagecd;
        }

        public void setIcon2(String icon2) {
            this.icon2 = icon2;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getSubjectcd() {
            return subjectcd;
        }

        public String getIcon() {
            return icon;
        }

        public String getStagecd() {
            return stagecd;
        }

        public String getIcon2() {
            return icon2;
        }

        /**
         * Stored as a String, so a value such as 12 is held as the text 12 and must be parsed
         * before any arithmetic.
         */
        private String count;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

    }
}
