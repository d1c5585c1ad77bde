/*
 * Reply type of ApiClient.fetchNowBook: ret, msg and a list of DataEntity rows, each with a
 * subjectcd, a bookname, a vid and a bid, all strings.
 */
package com.my.studenthdpad.content.entry.setting;

import java.util.List;

public class GetNowBookRsp {
    private int ret;
    private String msg;
    private List<DataEntity> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String subjectcd;
        private String bookname;
        /**
         * vid and bid are Strings, so comparing them with other ids takes equals, not ==.
         */
        private String vid;
        private String bid;

        public String getSubjectcd() {
            return subjectcd;
        }

        public String getBookname() {
            return bookname;
        }

        public String getVid() {
            return vid;
        }

        public String getBid() {
            return bid;
        }
    }
}
