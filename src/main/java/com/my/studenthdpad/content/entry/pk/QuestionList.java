/*
 * Serializable result for one question in a pk round: its question_id, a judge value, the
 * student's score and answer text.
 */
package com.my.studenthdpad.content.entry.pk;

import java.io.Serializable;

public class QuestionList implements Serializable {
    private String question_id;

    /**
     * judge and stu_score are Strings whose values are not interpreted in this class.
     */
    private String judge;
    private String stu_score;
    private String answerbody1;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getJudge() {
        return judge;
    }

    public void setJudge(String judge) {
        this.judge = judge;
    }

    public String getStu_score() {
        return stu_score;
    }

    public void setStu_score(String stu_score) {
        this.stu_score = stu_score;
    }

    public String getAnswerbody1() {
        return answerbody1;
    }

    public void setAnswerbody1(String answerbody1) {
        this.answerbody1 = answerbody1;
    }
}
