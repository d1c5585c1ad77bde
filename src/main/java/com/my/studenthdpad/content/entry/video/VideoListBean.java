/*
 * Reply type of ApiClient.fetchVideoList: a tree of chapters three levels deep. Each DataBean
 * holds its own video list and a children list of ChildrenBeanX; each ChildrenBeanX holds videos
 * and ChildrenBean children; each ChildrenBean holds only videos. The three video classes,
 * VideoBeanXX, VideoBeanX and the nested VideoBean, have the same id, title and uri fields but are
 * separate types, so code that walks the tree needs one branch per level.
 */
package com.my.studenthdpad.content.entry.video;

import java.util.List;

public class VideoListBean {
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
        private List<VideoBeanXX> video;
        private List<ChildrenBeanX> children;
        /**
         * is_video is an int that reads 0 when absent; nothing in this class ties it to whether
         * the video list is empty.
         */
        private int is_video;
        private String name;

        public List<VideoBeanXX> getVideo() {
            return video;
        }

        public List<ChildrenBeanX> getChildren() {
            return children;
        }

        public int getIs_video() {
            return is_video;
        }

        public String getName() {
            return name;
        }

        public static class ChildrenBeanX {
            private List<VideoBeanX> video;
            private List<ChildrenBean> children;
            private String name;

            public List<VideoBeanX> getVideo() {
                return video;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }

            public String getName() {
                return name;
            }

            public static class ChildrenBean {
                /**
                 * Inside ChildrenBean the simple name VideoBean resolves to the nested
                 * ChildrenBean.VideoBean, not to the package's list-row class of the same name, so
                 * code outside must qualify whichever one it means.
                 */
                private List<VideoBean> video;
                private String name;

                public List<VideoBean> getVideo() {
                    return video;
                }

                public String getName() {
                    return name;
                }

                public static class VideoBean {
                    private String id;
                    private String title;
                    /**
                     * The address field is named uri here, while VPlayBean's constructor takes a
                     * url, so building a play entry means passing getUri() as that url.
                     */
                    private String uri;

                    public String getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getUri() {
                        return uri;
                    }
                }
            }

            public static class VideoBeanX {
                private String id;
                private String title;
                private String uri;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUri() {
                    return uri;
                }
            }
        }

        public static class VideoBeanXX {
            private String id;
            private String title;
            private String uri;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }
        }
    }
}
