/*
 * Reply type of ApiClient.fetchSubjectVideo: ret, msg and a list of DataBean rows, each with
 * bookname, versionname, volume, id and title strings.
 */
package com.my.studenthdpad.content.entry.video;

import java.util.List;

public class SubjectVideoBean {
    private int ret;
    private String msg;
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String bookname;
        private String versionname;
        private String volume;
        /**
         * id is a String like the other fields, so callers can pass it back in ApiClient's
         * Map<String, String> parameters without converting it.
         */
        private String id;
        private String title;

        public String getBookname() {
            return bookname;
        }

        public String getVersionname() {
            return versionname;
        }

        public String getVolume() {
            return volume;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
