/*
 * Reply type of ApiClient.uploadSource, the multipart upload: ret and msg, then a DataBean holding
 * an img string and a nested ResoBean with url, ext, name and size.
 */
package com.my.studenthdpad.content.entry.answerTest;

public class UploadSourceImageRsp {
    private int ret;
    private String msg;
    /**
     * Nothing here assigns data, so it stays null unless it is set from outside.
     */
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
        private String img;
        private ResoBean reso;

        public String getImg() {
            return img;
        }

        public ResoBean getReso() {
            return reso;
        }

        public static class ResoBean {
            private String url;
            private String ext;
            private String name;
            /**
             * size is kept as a String, so any numeric use needs parsing by the caller.
             */
            private String size;

            public String getUrl() {
                return url;
            }

            public String getExt() {
                return ext;
            }

            public String getName() {
                return name;
            }

            public String getSize() {
                return size;
            }
        }
    }
}
