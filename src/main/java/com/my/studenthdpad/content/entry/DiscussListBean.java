/*
 * Holds a list of discussion posts, each with its author fields, text, pictures, attached files,
 * likes and a comment tree. Comments hang from a post through getComment, and replies hang from a
 * comment through getReply, giving three levels: post, comment, reply. Nothing here assigns a
 * field, so every list is null rather than empty when it is absent.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class DiscussListBean {
    private int ret;
    private String msg;
    /**
     * This is null when unset, so a caller must check it before looping over the posts.
     */
    private List<DiscussBean> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DiscussBean> getData() {
        return data;
    }

    public static class DiscussBean {
        /**
         * pics holds picture strings, while resource holds ResourceBean entries with ext, name and
         * url; the two are separate lists, and either can be null.
         */
        private List<String> pics;
        private String id;
        private String picsrc;
        private String realname;
        private String create_time;
        private String content;
        private List<ResourceBean> resource;
        private List<DiscussBean.CommentBean> comment;
        /**
         * Likes arrive as a list of strings, so a like count is getZan().size(), taken after a
         * null check.
         */
        private List<String> zan;
        /**
         * type and spot are ints, so unset values read 0.
         */
        private int type;
        private int spot;

        public List<String> getPics() {
            return pics;
        }

        public String getId() {
            return id;
        }

        public String getPicsrc() {
            return picsrc;
        }

        public String getRealname() {
            return realname;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public List<ResourceBean> getResource() {
            return resource;
        }

        public List<DiscussBean.CommentBean> getComment() {
            return comment;
        }

        public List<String> getZan() {
            return zan;
        }

        public int getType() {
            return type;
        }

        public int getSpot() {
            return spot;
        }

        /**
         * One comment under a post; its reply list holds the replies made to it.
         */
        public static class CommentBean {
            /**
             * picsrc and realname here are the comment's own fields and are not read from the
             * enclosing DiscussBean, so a comment can carry different values from its post.
             */
            private String picsrc;
            private String content;
            private String comment_time;
            private String realname;
            private List<ReplyBean> reply;
            private String id;
            private String from_id;

            public String getPicsrc() {
                return picsrc;
            }

            public String getContent() {
                return content;
            }

            public String getComment_time() {
                return comment_time;
            }

            public String getRealname() {
                return realname;
            }

            public List<ReplyBean> getReply() {
                return reply;
            }

            public String getId() {
                return id;
            }

            public String getFrom_id() {
                return from_id;
            }

            /**
             * One reply, reached only through its comment's reply list; all five fields are
             * Strings and read null when unset.
             */
            public static class ReplyBean {
                private String comment_id;
                private String touser_id;
                private String reply_own;
                private String reply_to;
                private String content;

                public String getComment_id() {
                    return comment_id;
                }

                public String getTouser_id() {
                    return touser_id;
                }

                public String getReply_own() {
                    return reply_own;
                }

                public String getReply_to() {
                    return reply_to;
                }

                public String getContent() {
                    return content;
                }
            }
        }

        /**
         * An attached file, with ext, name and url held as Strings.
         */
        public static class ResourceBean {
            private String ext;
            private String name;
            private String url;

            public String getExt() {
                return ext;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
