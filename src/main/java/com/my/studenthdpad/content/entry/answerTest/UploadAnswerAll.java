/*
 * Top of an answer-upload tree: a pid, two answer bodies, three stu_*_src strings and a list of
 * UploadAnswerChildrenAll, each of which can hold UploadPackAnswer entries, giving three levels.
 * There is no constructor besides the default, so every field starts null and is filled through
 * setters.
 */
package com.my.studenthdpad.content.entry.answerTest;

import java.util.List;

/**
 * 上传答案类
 */
public class UploadAnswerAll {
    private String pid;
    private String answerbody1;
    private String answerbody2;
    private String stu_answer_src;
    private String stu_radio_src;
    private String stu_video_src;
    /**
     * Stays null until setList is called; toString then prints "list=null".
     */
    private List<UploadAnswerChildrenAll> list;

    public List<UploadAnswerChildrenAll> getList() {
        return list;
    }

    public void setList(List<UploadAnswerChildrenAll> list) {
        this.list = list;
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


    public String getStu_answer_src() {
        return stu_answer_src;
    }

    public void setStu_answer_src(String stu_answer_src) {
        this.stu_answer_src = stu_answer_src;
    }

    public String getStu_radio_src() {
        return stu_radio_src;
    }

    public void setStu_radio_src(String stu_radio_src) {
        this.stu_radio_src = stu_radio_src;
    }

    public String getStu_video_src() {
        return stu_video_src;
    }

    public void setStu_video_src(String stu_video_src) {
        this.stu_video_src = stu_video_src;
    }

    @Override
    public String toString() {
        // Printing list calls each child's toString, which prints its own UploadPackAnswer list;
        // UploadPackAnswer has no toString, so those innermost entries show as class name and
        // hash.
        return "UploadAnswerAll{" +
                "pid='" + pid + '\'' +
                ", answerbody1='" + answerbody1 + '\'' +
                ", answerbody2='" + answerbody2 + '\'' +
                ", stu_answer_src='" + stu_answer_src + '\'' +
                ", stu_radio_src='" + stu_radio_src + '\'' +
                ", stu_video_src='" + stu_video_src + '\'' +
                ", list=" + list +
                '}';
    }
}
