/*
 * The read-only shape of a reply: ret and msg wrap one DataBean for a question, holding basetype,
 * id, body, answer1 and optioncount. All of these are strings, optioncount included. Only getters
 * exist, so an unfilled field reads as 0 or null.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

public class LiftingAnswerAnalysisEntity {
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
        private String basetype;
        private String id;
        private String body;
        private String answer1;
        private String optioncount;

        public String getBasetype() {
            return basetype;
        }

        public String getId() {
            return id;
        }

        public String getBody() {
            return body;
        }

        public String getAnswer1() {
            return answer1;
        }

        public String getOptioncount() {
            return optioncount;
        }
    }
}
