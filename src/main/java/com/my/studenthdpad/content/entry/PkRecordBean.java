/*
 * Holds a parsed response with a status code, a message and a list of PkRecode entries. Each entry
 * holds totals (sumScore, stuScore), personal results (myscore, mytime, myrank), group results
 * (groupscore, grouptime) and descriptive fields such as title, chapter, roomnum, count, startTime
 * and answertime. Most values are strings; type, create_time, sustudy and power are ints that
 * default to 0. Both classes implement Serializable and no method computes anything, so any
 * ranking, sorting or score arithmetic happens in the caller after parsing the strings.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class PkRecordBean implements Serializable{

    private int ret;
    private String msg;
    /**
     * Entries in source order; null when the key is missing.
     */
    private List<PkRecode> data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<PkRecode> getData() {
        return data;
    }

    public void setData(List<PkRecode> data) {
        this.data = data;
    }

    /**
     * Non-static and Serializable, so writing an entry also writes its enclosing PkRecordBean
     * through the hidden outer reference.
     */
    public class PkRecode implements Serializable {

        /**
         * Int that defaults to 0, while the related-looking subType is a String; the two use
         * different types and are never compared here.
         */
        private int type;
        private String subType;
        private String sumScore;
        private String stuScore;
        private String judge;
        /**
         * The only time value stored as an int; answertime and startTime are strings, so comparing
         * them means converting types first.
         */
        private int create_time;
        private String answertime;
        private String roomnum;
        private int sustudy;
        /**
         * Int that defaults to 0, like sustudy; neither is range-checked.
         */
        private int power;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSustudy() {
            return sustudy;
        }

        public void setSustudy(int sustudy) {
            this.sustudy = sustudy;
        }

        public int getPower() {
            return power;
        }

        public void setPower(int power) {
            this.power = power;
        }

        public String getSubType() {
            return subType;
        }

        public void setSubType(String subType) {
            this.subType = subType;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Declared after its accessors; Java allows members in any order, so this placement has no
         * effect.
         */
        private String startTime;

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        private String chapter;

        public String getMyscore() {
            return myscore;
        }

        public void setMyscore(String myscore) {
            this.myscore = myscore;
        }

        public String getMytime() {
            return mytime;
        }

        public void setMytime(String mytime) {
            this.mytime = mytime;
        }

        public String getMyrank() {
            return myrank;
        }

        public void setMyrank(String myrank) {
            this.myrank = myrank;
        }

        public String getGroupscore() {
            return groupscore;
        }

        public void setGroupscore(String groupscore) {
            this.groupscore = groupscore;
        }

        public String getGrouptime() {
            return grouptime;
        }

        public void setGrouptime(String grouptime) {
            this.grouptime = grouptime;
        }

        /**
         * Personal results held as strings; a rank such as "3" must be parsed before it can be
         * compared numerically.
         */
        private String myscore;
        private String mytime;
        private String myrank;
        /**
         * Group results, stored separately from the personal ones and never combined with them
         * here.
         */
        private String groupscore;
        private String grouptime;

        private String id;
        /**
         * Count kept as text, so callers must parse it before doing arithmetic and handle null.
         */
        private String count;
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        public String getRoomnum() {
            return roomnum;
        }

        public void setRoomnum(String roomnum) {
            this.roomnum = roomnum;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getAnswertime() {
            return answertime;
        }

        public void setAnswertime(String answertime) {
            this.answertime = answertime;
        }

        public String getJudge() {
            return judge;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public String getSumScore() {
            return sumScore;
        }

        public void setSumScore(String sumScore) {
            this.sumScore = sumScore;
        }

        public String getStuScore() {
            return stuScore;
        }

        public void setStuScore(String stuScore) {
            this.stuScore = stuScore;
        }

    }
}
