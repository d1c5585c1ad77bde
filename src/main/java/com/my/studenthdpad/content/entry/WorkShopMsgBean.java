/*
 * Holds a response whose data is a list of rows that also act as multi-type list items through
 * MultiItemEntity. getItemType maps each row's type text to a view type. The two constructors let
 * a caller add rows that did not come in the response, such as the trailing tile.
 */
package com.my.studenthdpad.content.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class WorkShopMsgBean {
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

    /**
     * Implementing MultiItemEntity lets that library's multi-type adapter pick a layout for each
     * row from getItemType.
     */
    public static class DataBean implements MultiItemEntity {
        private String title;
        private String id;
        private String created;
        private String ext;
        private String thumb;
        private String that_id;
        private String url;
        private String playtime;
        private String pid;
        private String share_from_name;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }

        public String getCreated() {
            return created;
        }

        public String getExt() {
            return ext;
        }

        public String getThumb() {
            return thumb;
        }

        public String getThat_id() {
            return that_id;
        }

        public String getUrl() {
            return url;
        }

        public String getPlaytime() {
            return playtime;
        }

        public String getPid() {
            return pid;
        }

        public String getShare_from_name() {
            return share_from_name;
        }

        public String getType() {
            return type;
        }

        /**
         * A row the list adds itself: type "10" is the trailing "add" tile.
         */
        public DataBean(String type) {
            // Only type is set here, and every other field stays null, so code reading title or
            // url from such a row must handle null.
            this.type = type;
        }

        public DataBean(String id, String type, String title) {
            this.id = id;
            this.type = type;
            this.title = title;
        }

        /**
         * 0 a folder, 1 a file, 2 the "add" tile, as the works adapters lay them out.
         */
        @Override
        public int getItemType() {
            // Calling equals on the literal keeps a null type from throwing; null simply falls
            // through both checks. For example, "10" matches neither "0" nor "1" and returns 2, as
            // do null and any other text.
            if ("0".equals(type)) return 0;
            if ("1".equals(type)) return 1;
            return 2;
        }
    }
}
