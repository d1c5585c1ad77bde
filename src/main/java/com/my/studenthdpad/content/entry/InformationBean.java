/*
 * Holds a message-thread response: data carries a list of messages and an info block with names,
 * images and the subject. Messages is the only class here with a setter, so showTime is the one
 * field that callers can change after the object is built.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class InformationBean {
    private int ret;
    private String msg;
    private Data data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * This is null rather than empty when unset.
         */
        private List<Data.Messages> messages;
        private InfoBean info;

        public List<Data.Messages> getMessages() {
            return messages;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static class Messages {
            private String sender_id;
            private String body;
            /**
             * An int, not a long, and it reads 0 when unset.
             */
            private int create_time;
            /**
             * It defaults to false unless it is filled from outside or set through setShowTime. A
             * display pass that decides which messages show a time must therefore set it on each
             * entry it wants shown.
             */
            private boolean showTime;
            private String id;
            private String img;
            private String realname;
            private String subjectname;
            private String sender_name;

            public String getSender_id() {
                return sender_id;
            }

            public String getBody() {
                return body;
            }

            public int getCreate_time() {
                return create_time;
            }

            public boolean isShowTime() {
                return showTime;
            }

            /**
             * Changes only this one Messages object; the other entries in the list keep their own
             * flags.
             */
            public void setShowTime(boolean showTime) {
                this.showTime = showTime;
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getRealname() {
                return realname;
            }

            public String getSubjectname() {
                return subjectname;
            }

            public String getSender_name() {
                return sender_name;
            }
        }

        /**
         * realname and stuname, and img and stuimg, are pairs of separate fields, and the class
         * does not link the fields within a pair.
         */
        public static class InfoBean {
            private String realname;
            private String stuname;
            private String stuimg;
            private String img;
            private String subjectname;

            public String getRealname() {
                return realname;
            }

            public String getStuname() {
                return stuname;
            }

            public String getStuimg() {
                return stuimg;
            }

            public String getImg() {
                return img;
            }

            public String getSubjectname() {
                return subjectname;
            }
        }
    }
}
