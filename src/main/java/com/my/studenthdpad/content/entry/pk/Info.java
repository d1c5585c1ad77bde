/*
 * Serializable summary of a pk result: a title, own and group scores, own rank, own time and group
 * time.
 */
package com.my.studenthdpad.content.entry.pk;

import java.io.Serializable;

public class Info implements Serializable {

    private String title;
    /**
     * Scores are kept as Strings, so no parsing or numeric formatting happens here.
     */
    private String myscore;
    private String groupscore;
    private int myrank;
    /**
     * mytime is a String but grouptime is an int, so comparing the two needs a conversion by the
     * caller.
     */
    private String mytime;
    private int grouptime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMyscore() {
        return myscore;
    }

    public void setMyscore(String myscore) {
        this.myscore = myscore;
    }

    public String getGroupscore() {
        return groupscore;
    }

    public void setGroupscore(String groupscore) {
        this.groupscore = groupscore;
    }

    public int getMyrank() {
        return myrank;
    }

    public void setMyrank(int myrank) {
        this.myrank = myrank;
    }

    public String getMytime() {
        return mytime;
    }

    public void setMytime(String mytime) {
        this.mytime = mytime;
    }

    public int getGrouptime() {
        return grouptime;
    }

    public void setGrouptime(int grouptime) {
        this.grouptime = grouptime;
    }



    @Override
    public String toString() {
        // title, myscore and mytime are quoted, while groupscore is printed unquoted even though
        // it is a String.
        return "Info{" +
                "title='" + title + '\'' +
                ", myscore='" + myscore + '\'' +
                ", groupscore=" + groupscore +
                ", myrank=" + myrank +
                ", mytime='" + mytime + '\'' +
                ", grouptime=" + grouptime +
                '}';
    }
}
