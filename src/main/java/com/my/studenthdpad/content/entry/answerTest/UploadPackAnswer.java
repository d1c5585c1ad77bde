/*
 * Innermost answer entry, held in the list of UploadAnswerChildrenAll. The constructor sets pid
 * and answerbody1; answerbody2 stays null until setAnswerbody2. It defines no equals or hashCode,
 * so instances compare by identity.
 */
package com.my.studenthdpad.content.entry.answerTest;

public class UploadPackAnswer {
    private String pid;
    private String answerbody1;
    private String answerbody2;

    public UploadPackAnswer(String pid, String answerbody1) {
        super();
        this.pid = pid;
        this.answerbody1 = answerbody1;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAnswerbody1() {
        return answerbody1;
    }

    public void setAnswerbody1(String answerbody1) {
        this.answerbody1 = answerbody1;
    }

    public String getAnswerbody2() {
        return answerbody2;
    }

    public void setAnswerbody2(String answerbody2) {
        this.answerbody2 = answerbody2;
    }

}
