/*
 * Serializable payload of a pk result: one Info summary, a list of QuestionList per-question
 * results and a list of PkList entries.
 */
package com.my.studenthdpad.content.entry.pk;

import java.io.Serializable;
import java.util.List;

public class DataEntity implements Serializable {
    private Info info;
    private List<QuestionList> list;
    private List<PkList> pklist;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<QuestionList> getList() {
        return list;
    }

    public void setList(List<QuestionList> list) {
        this.list = list;
    }

    /**
     * Accessor names use pkList while the field is pklist, so property-based and field-based
     * mapping see different names.
     */
    public List<PkList> getPkList() {
        return pklist;
    }

    public void setPkList(List<PkList> pklist) {
        this.pklist = pklist;
    }



}
