/*
 * Holds a response whose data lists per-subject rows: subject code and name, wrongcount,
 * quescount, rightanswer and page.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class ErrBookMainBean {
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
        private String subjectcd;
        private String subjectname;
        /**
         * wrongcount and quescount are Strings, so comparing them as text goes wrong: "9" sorts
         * after "12". Parse them to int before comparing.
         */
        private String wrongcount;
        private String quescount;
        private String rightanswer;
        /**
         * page is also a String and reads null when unset.
         */
        private String page;

        public String getSubjectcd() {
            return subjectcd;
        }

        public String getSubjectname() {
            return subjectname;
        }

        public String getWrongcount() {
            return wrongcount;
        }

        public String getQuescount() {
            return quescount;
        }

        public String getRightanswer() {
            return rightanswer;
        }

        public String getPage() {
            return page;
        }
    }
}
