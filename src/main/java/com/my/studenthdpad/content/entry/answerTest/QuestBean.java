/*
 * Holds one question with an id, a q_type, four option texts and a myanswer text. Only id and
 * myanswer have setters, so a caller can renumber a question or record an answer while the rest
 * stays as loaded.
 */
package com.my.studenthdpad.content.entry.answerTest;

public class QuestBean {
    private int id;
    private String optionD;
    private int q_type;
    private String optionA;
    private String optionB;
    private String optionC;
    private String myanswer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOptionD() {
        return optionD;
    }

    public int getQ_type() {
        return q_type;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getMyanswer() {
        return myanswer;
    }

    public void setMyanswer(String myanswer) {
        this.myanswer = myanswer;
    }
}
