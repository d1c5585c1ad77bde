/*
 * Holds a response whose data pairs a list of resources (title, uri, id) with an info block. The
 * info block has a name, an is_exist int and an answer made of content text and picture strings.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class ChatQuestionListRsp {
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
        /**
         * Typed as DataBean.ResourceBean, which is the same nested class declared below; it is
         * null when unset.
         */
        private List<DataBean.ResourceBean> resource;
        private InfoBean info;

        public List<DataBean.ResourceBean> getResource() {
            return resource;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class ResourceBean {
            private String title;
            private String uri;
            private String id;

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }

            public String getId() {
                return id;
            }
        }

        public static class InfoBean {
            private String name;
            /**
             * An int, so it reads 0 when unset, and callers compare it as a number, not as a
             * boolean.
             */
            private int is_exist;
            /**
             * This is null when unset, so calls to getContent and getPics need a null check on
             * getAnswer first.
             */
            private AnswerBean answer;

            public String getName() {
                return name;
            }

            public int getIs_exist() {
                return is_exist;
            }

            public AnswerBean getAnswer() {
                return answer;
            }

            public static class AnswerBean {
                private String content;
                private List<String> pics;

                public String getContent() {
                    return content;
                }

                /**
                 * This is null when unset, not an empty list.
                 */
                public List<String> getPics() {
                    return pics;
                }
            }
        }
    }
}
