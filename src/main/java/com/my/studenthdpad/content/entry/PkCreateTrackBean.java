/*
 * Holds a response that lists selectable knowledge entries together with a knowname. Each entry
 * carries a select flag that the caller can change, so the list also records the caller's current
 * selection.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class PkCreateTrackBean {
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
        private String knowname;

        public List<ListEntity> getList() {
            return list;
        }

        public String getKnowname() {
            return knowname;
        }

        public static class ListEntity {
            private String knowledgeId;
            /**
             * select is the only field with a setter. It starts false and changes only through
             * setSelect, while the other fields stay as loaded.
             */
            private boolean select;
            private String name;
            /**
             * knowIds is a String separate from knowledgeId, and this class never parses or splits
             * it.
             */
            private String knowIds;

            public String getKnowledgeId() {
                return knowledgeId;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public String getName() {
                return name;
            }

            public String getKnowIds() {
                return knowIds;
            }
        }
    }
}
