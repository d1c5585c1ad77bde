/*
 * Holds a response whose data wraps a status object that carries one type string.
 */
package com.my.studenthdpad.content.entry;

public class ChatDianzanBean {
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
        private StatusBean status;

        public StatusBean getStatus() {
            return status;
        }

        public static class StatusBean {
            /**
             * Reaching this takes getData().getStatus().getType(), and either of the first two can
             * return null, so both need checks.
             */
            private String type;

            public String getType() {
                return type;
            }
        }
    }
}
