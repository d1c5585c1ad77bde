/*
 * Holds a response whose data is the DataEntity type from the pk package, not a nested class like
 * the ones in PkCreateTrackBean and PkStartBean.
 */
package com.my.studenthdpad.content.entry;

import com.my.studenthdpad.content.entry.pk.DataEntity;

public class PkAnswerInfoBean {
    private int ret;
    private String msg;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }
}
