/*
 * Reply type of ApiClient.updatePasswd: ret, msg and a DataEntity whose only field is an int
 * status.
 */
package com.my.studenthdpad.content.entry.setting;

public class UpdatePasswdRsp {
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

    public static class DataEntity {
        /**
         * status reads 0 when it is unset, just like ret.
         */
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
