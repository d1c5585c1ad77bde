/*
 * Holds one row with realname, subType, costtime and right_percent, all strings with getters only
 * and nothing in the class that assigns them.
 */
package com.my.studenthdpad.content.entry.pk;

public class PkList {
    private String realname;
    private String subType;
    private String costtime;
    private String right_percent;

    public String getRealname() {
        return realname;
    }

    public String getSubType() {
        return subType;
    }

    public String getCosttime() {
        return costtime;
    }

    public String getRight_percent() {
        return right_percent;
    }
}
