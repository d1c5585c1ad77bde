package com.my.studenthdpad.content.entry;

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

    public static class DataBean {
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
    }
}
