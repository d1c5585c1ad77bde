/*
 * Report reply: ret is the status code that is checked for 200, and data is a string.
 */
package com.my.studenthdpad.content.activity.evaluationreport;

public class ReportResponse {
    private int ret;

    private String data;

    public int getRet() {
        return ret;
    }

    public String getData() {
        return data;
    }
}
