/*
 * Holds a response with one DataBean that carries two score blocks, tongbu and gaokao, each with a
 * count, a score and a rank.
 */
package com.my.studenthdpad.content.entry;

public class BrushSubjectBean {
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
        private TongbuBean tongbu;
        private GaokaoBean gaokao;

        public TongbuBean getTongbu() {
            return tongbu;
        }

        public GaokaoBean getGaokao() {
            return gaokao;
        }

        public static class TongbuBean {
            /**
             * count, score and rank are Strings, so any comparison or sum needs parsing by the
             * caller first, turning "12" into 12.
             */
            private String count;
            private String score;
            private String rank;

            public String getCount() {
                return count;
            }

            public String getScore() {
                return score;
            }

            public String getRank() {
                return rank;
            }
        }

        /**
         * It has the same three fields as TongbuBean but is a separate type with no shared
         * supertype, so code that handles both must treat each type on its own.
         */
        public static class GaokaoBean {
            private String count;
            private String score;
            private String rank;

            public String getCount() {
                return count;
            }

            public String getScore() {
                return score;
            }

            public String getRank() {
                return rank;
            }
        }
    }
}
