package com.my.studenthdpad.content.entry;

public class PkStartBean {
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
        private String roomnum;
        private int count;
        private String list;
        private int state;

        public String getRoomnum() {
            return roomnum;
        }

        public int getCount() {
            return count;
        }

        public String getList() {
            return list;
        }

        public int getState() {
            return state;
        }

        public static class ListEntity {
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
