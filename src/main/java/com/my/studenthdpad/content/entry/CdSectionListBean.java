/*
 * Holds a three-level tree: data carries a bookname and a list of ListEntity sections, and each
 * section has a name and a list of ChapterEntity rows (id, name, num).
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class CdSectionListBean {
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
         * Reaching a chapter takes getData, getList and getChapter in turn, and any of these can
         * be null when unset, so each level needs its own check.
         */
        private List<ListEntity> list;
        private String bookname;

        public List<ListEntity> getList() {
            return list;
        }

        public String getBookname() {
            return bookname;
        }

        public static class ListEntity {
            private String name;
            private List<ChapterEntity> chapter;

            public String getName() {
                return name;
            }

            public List<ChapterEntity> getChapter() {
                return chapter;
            }

            public static class ChapterEntity {
                private String id;
                private String name;
                /**
                 * A String, not a number, so ordering chapters by it compares text, and "10" sorts
                 * before "9" unless the values are parsed.
                 */
                private String num;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getNum() {
                    return num;
                }
            }
        }
    }
}
