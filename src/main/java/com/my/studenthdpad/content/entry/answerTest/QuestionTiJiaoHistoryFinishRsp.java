/*
 * Holds the reply that ApiClient.fetchQuestionTiJiaoHistoryFinish yields: a ret code, a msg and a
 * list of DataEntity records, each made of string fields that callers read through getters only.
 */
package com.my.studenthdpad.content.entry.answerTest;

import java.util.List;

public class QuestionTiJiaoHistoryFinishRsp {
    private int ret;
    private String msg;
    /**
     * Nothing in the class assigns this, so it reads null unless it is filled from outside;
     * callers should check it before iterating.
     */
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
        private String body;
        private String optioncount;
        private String stu_answer_src;
        private String answerbody1;
        private String new_type;
        private String auto;

        public String getBody() {
            return body;
        }

        public String getOptioncount() {
            return optioncount;
        }

        public String getStu_answer_src() {
            return stu_answer_src;
        }

        public String getAnswerbody1() {
            return answerbody1;
        }

        public String getNew_type() {
            return new_type;
        }

        public String getAuto() {
            return auto;
        }
    }
}
