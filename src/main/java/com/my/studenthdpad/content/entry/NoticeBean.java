/*
 * Holds a response whose data wraps a list of message rows. A caller goes through getData() and
 * getMessages() to reach each row, and any of these levels may be null if the payload lacked it.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class NoticeBean {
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
        private List<Messages> messages;

        public List<Messages> getMessages() {
            return messages;
        }

        public static class Messages {
            private String id;
            private String task_id;
            /**
             * is_read is a String, not a boolean or an int, so any check on it must compare text.
             */
            private String is_read;
            private String from_name;
            /**
             * create_time is an int here, while the Messages class in NoticeInfoBean stores its
             * create_time as a String.
             */
            private int create_time;
            private String title;
            private boolean empty;

            public String getId() {
                return id;
            }

            public String getTask_id() {
                return task_id;
            }

            public String getIs_read() {
                return is_read;
            }

            public String getFrom_name() {
                return from_name;
            }

            public int getCreate_time() {
                return create_time;
            }

            public String getTitle() {
                return title;
            }

            /**
             * isEmpty() returns the stored empty field and does not test whether the row has
             * content. It is false unless that field was filled.
             */
            public boolean isEmpty() {
                return empty;
            }
        }
    }
}
