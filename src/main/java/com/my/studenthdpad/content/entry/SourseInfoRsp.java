/*
 * Holds a response whose data gives a list of titled entries with a uri each, plus one costtime
 * for the whole list. A caller reads getData() and then getList() or getCosttime(), and either may
 * be null.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class SourseInfoRsp {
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
        private List<ListEntity> list;
        /**
         * costtime sits at the data level rather than on each entry, and it is text, so it needs
         * parsing before use as a number.
         */
        private String costtime;

        public List<ListEntity> getList() {
            return list;
        }

        public String getCosttime() {
            return costtime;
        }

        public static class ListEntity {
            private String title;
            private String uri;
            private String id;
            private String resource_id;
            /**
             * isread is an int and reads 0 when the field is missing.
             */
            private int isread;

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }

            public String getId() {
                return id;
            }

            public String getResource_id() {
                return resource_id;
            }

            public int getIsread() {
                return isread;
            }
        }
    }
}
