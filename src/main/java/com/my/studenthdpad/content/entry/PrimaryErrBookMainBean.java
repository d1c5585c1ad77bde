/*
 * Holds a response with overall counts and a list of per-chapter error entries. A caller reads
 * getData() and then its counts or getKnowErrorData(), and any of these may be null if the payload
 * lacked it.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class PrimaryErrBookMainBean {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All four totals are Strings, so a ratio such as wrongcount over quescount needs both
         * parsed first. With "3" and "12" that gives 0.25, while a quescount of "0" would divide
         * by zero.
         */
        private String wrongcount;
        private String quescount;
        private String rightanswer;
        private String wronganswer;
        private List<KnowErrorDataBean> knowErrorData;

        public String getWrongcount() {
            return wrongcount;
        }

        public String getQuescount() {
            return quescount;
        }

        public String getRightanswer() {
            return rightanswer;
        }

        public String getWronganswer() {
            return wronganswer;
        }

        public List<KnowErrorDataBean> getKnowErrorData() {
            return knowErrorData;
        }

        public static class KnowErrorDataBean {
            private String chapter;
            private String knows;
            /**
             * count is a String like the totals above, so it needs parsing before use as a number.
             */
            private String count;

            public String getChapter() {
                return chapter;
            }

            public String getKnows() {
                return knows;
            }

            public String getCount() {
                return count;
            }
        }
    }
}
