/*
 * One question in an answer upload, keyed by pid, with answer text, three source strings and an
 * optional list of UploadPackAnswer entries. Equality and hashing go by pid alone, so contains,
 * indexOf or remove on a list, and membership in a HashSet, match two entries with the same pid
 * whatever their answers hold. An entry with a null or empty pid matches nothing but itself by
 * reference.
 */
package com.my.studenthdpad.content.entry.answerTest;

import com.my.studenthdpad.content.utils.StrUtils;

import java.io.Serializable;
import java.util.List;

//题及其子题的封装，主要用于一个实体类中有题的id，以及其下面是否含有数组
public class UploadAnswerChildrenAll implements Serializable {
    private String pid;
    private String answerbody1;
    private String answerbody2;
    private String stu_answer_src;
    private String stu_radio_src;
    private String stu_video_src;
    private List<UploadPackAnswer> list;

    /**
     * Leaves answerbody2, the three source strings and list null.
     */
    public UploadAnswerChildrenAll(String pid, String answerbody1) {
        super();
        this.pid = pid;
        this.answerbody1 = answerbody1;
    }

    /**
     * No constructor sets answerbody2 or list; only their setters do.
     */
    public UploadAnswerChildrenAll(String pid, String answerbody1, String stu_answer_src, String stu_radio_src, String stu_video_src ) {
        super();
        this.pid = pid;
        this.answerbody1 = answerbody1;
        this.stu_answer_src = stu_answer_src;
        this.stu_radio_src = stu_radio_src;
        this.stu_video_src = stu_video_src;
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

    public List<UploadPackAnswer> getList() {
        return list;
    }

    public void setList(List<UploadPackAnswer> list) {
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

    @Override
    public String toString() {
        // Leaves out the three source strings, so two entries differing only there print alike.
        return "UploadAnswerChildrenAll{" +
                "pid='" + pid + '\'' +
                ", answerbody1='" + answerbody1 + '\'' +
                ", answerbody2='" + answerbody2 + '\'' +
                ", packAnswerList=" + list +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UploadAnswerChildrenAll other = (UploadAnswerChildrenAll) obj;
        // The check is on the other object's pid: two entries both with pid "" compare unequal,
        // and this.pid being null simply makes equals(null) on the other pid return false.
        if (StrUtils.isNullOrEmpty(other.pid))
            return false;
        else if (!other.pid.equals(pid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null pid falls back to identity hash, matching equals, which never treats null-pid
        // entries as equal; an empty pid hashes to 0 yet stays unequal, which the equals/hashCode
        // contract still allows.
        return pid == null ? super.hashCode() : pid.hashCode();
    }
}
