/*
 * Reply type of ApiClient.fetchBookVersion, laid out like GetBookRsp but with versionname in place
 * of bookname.
 */
package com.my.studenthdpad.content.entry.setting;

import java.util.List;

public class GetBookVersionRsp {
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
        private String versionname;
        private String id;
        /**
         * As in GetBookRsp, checked is an int that reads 0 when unset, so zero alone does not show
         * whether the value was sent.
         */
        private int checked;

        public String getVersionname() {
            return versionname;
        }

        public String getId() {
            return id;
        }

        public int getChecked() {
            return checked;
        }
    }
}
