/*
 * Holds a parsed response made of a status code, a message and a list of DataEntity records. Each
 * record describes one question: its body, two answer and answer-body pairs, score, judge, parse
 * text, answer time and two source strings. Both levels implement Serializable, so a whole
 * response can be written with Java serialization. Every member is a getter or setter except
 * DataEntity.toString, which builds a one-line dump for logging. questionno is the only numeric
 * field; every other value, optioncount included, stays a string that callers must parse
 * themselves.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class PkAnswerBean implements Serializable {

    private int ret;
    private String msg;
    /**
     * Question records in source order; null when the key is missing.
     */
    private List<DataEntity> data;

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

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * Non-static inner class: serializing a DataEntity also writes the hidden reference to its
     * enclosing PkAnswerBean, which only works because the outer class is Serializable too.
     */
    public class DataEntity implements Serializable {

        private String new_type;
        private String score;
        private String auto;
        /**
         * The only int field in this record; it defaults to 0 when absent.
         */
        private int questionno;
        private String answerbody1;
        private String stu_answer_src;
        private String judge;
        private String body;
        private String question_id;
        private String answertime;
        private String answerbody2;
        private String answer2;
        private String tea_mark_src;
        private String parse;
        private String answer1;
        /**
         * Kept as a String here, so numeric use needs parsing, and Integer.parseInt would throw on
         * a null or non-numeric value.
         */
        private String optioncount;

        /**
         * The answertime accessors sit apart from the rest; it is also the one field that toString
         * leaves out.
         */
        public String getAnswertime() {
            return answertime;
        }

        public void setAnswertime(String answertime) {
            this.answertime = answertime;
        }

        public void setNew_type(String new_type) {
            this.new_type = new_type;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setAuto(String auto) {
            this.auto = auto;
        }

        public void setQuestionno(int questionno) {
            this.questionno = questionno;
        }

        public void setAnswerbody1(String answerbody1) {
            this.answerbody1 = answerbody1;
        }

        public void setStu_answer_src(String stu_answer_src) {
            this.stu_answer_src = stu_answer_src;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }


        public String getNew_type() {
            return new_type;
        }

        public String getScore() {
            return score;
        }

        public String getAuto() {
            return auto;
        }

        public int getQuestionno() {
            return questionno;
        }

        public String getAnswerbody1() {
            return answerbody1;
        }

        public String getStu_answer_src() {
            return stu_answer_src;
        }

        public String getJudge() {
            return judge;
        }

        public String getBody() {
            return body;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getAnswerbody2() {
            return answerbody2;
        }

        public void setAnswerbody2(String answerbody2) {
            this.answerbody2 = answerbody2;
        }

        public String getAnswer2() {
            return answer2;
        }

        public void setAnswer2(String answer2) {
            this.answer2 = answer2;
        }

        public String getTea_mark_src() {
            return tea_mark_src;
        }

        public void setTea_mark_src(String tea_mark_src) {
            this.tea_mark_src = tea_mark_src;
        }

        public String getParse() {
            return parse;
        }

        public void setParse(String parse) {
            this.parse = parse;
        }

        public String getAnswer1() {
            return answer1;
        }

        public void setAnswer1(String answer1) {
            this.answer1 = answer1;
        }

        public String getOptioncount() {
            return optioncount;
        }

        public void setOptioncount(String optioncount) {
            this.optioncount = optioncount;
        }

        /**
         * Concatenates every field except answertime into one line. A null string field shows up
         * as 'null' in quotes, which looks the same as the literal text null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "new_type='" + new_type + '\'' +
                    ", score='" + score + '\'' +
                    ", auto='" + auto + '\'' +
                    ", questionno=" + questionno +
                    ", answerbody1='" + answerbody1 + '\'' +
                    ", stu_answer_src='" + stu_answer_src + '\'' +
                    ", judge='" + judge + '\'' +
                    ", body='" + body + '\'' +
                    ", question_id='" + question_id + '\'' +
                    ", answerbody2='" + answerbody2 + '\'' +
                    ", answer2='" + answer2 + '\'' +
                    ", tea_mark_src='" + tea_mark_src + '\'' +
                    ", parse='" + parse + '\'' +
                    ", answer1='" + answer1 + '\'' +
                    ", optioncount='" + optioncount + '\'' +
                    '}';
        }
    }
}
