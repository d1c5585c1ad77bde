/*
 * Holds a response whose data is a list of entries, each with a title, three power texts, a
 * knowId, a level and an int check.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class SupplementaryStudyPlanBean {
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
        private String title;
        private String power1;
        private String power2;
        private String power3;
        private String knowId;
        /**
         * level is text while check is an int that reads 0 when missing. A test on level is
         * therefore a string comparison, and a test on check is a number comparison.
         */
        private String level;
        private int check;

        public String getTitle() {
            return title;
        }

        public String getPower1() {
            return power1;
        }

        public String getPower2() {
            return power2;
        }

        public String getPower3() {
            return power3;
        }

        public String getKnowId() {
            return knowId;
        }

        public String getLevel() {
            return level;
        }

        public int getCheck() {
            return check;
        }
    }
}
