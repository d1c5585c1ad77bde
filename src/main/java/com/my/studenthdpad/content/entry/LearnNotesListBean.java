/*
 * Holds a reply made of a status code, a message and a single note record, with the whole tree
 * able to go through Java serialization. The note record is an inner class whose getters and
 * setters only store and return values.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

/**
 * No explicit constructor, so unset reference fields stay null and ret stays 0.
 */
public class LearnNotesListBean implements Serializable {

    private int ret;
    private String msg;
    /**
     * A single DataEntity rather than a list; null until set.
     */
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

/**
 * An inner, not static, class: each instance is tied to an enclosing LearnNotesListBean, is
 * created outside it with outer.new DataEntity(), and when serialized writes that enclosing bean
 * along with itself.
 */
public class DataEntity implements Serializable {
    private String notetext;
    private String subjectcd;
    private String create_time;
    private String student_id;
    private String id;
    /**
     * Kept as a String; nothing here turns it into a boolean.
     */
    private String delete_flag;
    private String question_id;
    /**
     * The only list field in the record; null until set, and the getter returns the stored list
     * itself rather than a copy.
     */
    private List<String> note_src;
    private String update_time;

    public List<String> getNote_src() {
        return note_src;
    }

    public void setNote_src(List<String> note_src) {
        this.note_src = note_src;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setNotetext(String notetext) {
        this.notetext = notetext;
    }

    public void setSubjectcd(String subjectcd) {
        this.subjectcd = subjectcd;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelete_flag(String delete_flag) {
        this.delete_flag = delete_flag;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getNotetext() {
        return notetext;
    }

    public String getSubjectcd() {
        return subjectcd;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getId() {
        return id;
    }

    public String getDelete_flag() {
        return delete_flag;
    }

    public String getQuestion_id() {
        return question_id;
    }
}
}
