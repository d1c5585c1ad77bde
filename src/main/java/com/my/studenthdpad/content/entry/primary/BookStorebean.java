/*
 * Reply type of ApiClient.fetchBookStore: ret and msg, then a DataBean with two ChapterBean lists
 * (list and chapter), a last_page string and an int count.
 */
package com.my.studenthdpad.content.entry.primary;

import java.util.List;

public class BookStorebean {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChapterBean> list;
        private String last_page;
        private List<ChapterBean> chapter;
        /**
         * count is an int, so it reads 0 when never set, which cannot be told apart from a real
         * zero.
         */
        private int count;

        public List<ChapterBean> getList() {
            return list;
        }

        public String getLast_page() {
            return last_page;
        }

        public List<ChapterBean> getChapter() {
            return chapter;
        }

        public int getCount() {
            return count;
        }

        public static class ChapterBean {
            private String name;
            /**
             * sort and level are ints and default to 0 in the same way.
             */
            private int sort;
            private int level;

            public String getName() {
                return name;
            }

            public int getSort() {
                return sort;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
