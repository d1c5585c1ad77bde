/*
 * Holds a response with a room number, a count, a state and a list of name-and-picture entries.
 * Every class here implements Serializable, so the whole object can be passed through Java
 * serialization.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

public class PkStartBean implements Serializable {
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

    public static class DataEntity implements Serializable {
        private String roomnum;
        private int count;
        /**
         * Only the element class is declared Serializable here. For serialization to succeed, the
         * List instance stored in this field must itself be serializable.
         */
        private List<ListEntity> list;
        private int state;

        public String getRoomnum() {
            return roomnum;
        }

        public int getCount() {
            return count;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public int getState() {
            return state;
        }

        public static class ListEntity implements Serializable {
            private String picsrc;
            private String realname;

            public String getPicsrc() {
                return picsrc;
            }

            public String getRealname() {
                return realname;
            }
        }
    }
}
