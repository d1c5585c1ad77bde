/*
 * Holds a login response: ret and msg plus a DataEntity with the account's ids, names, class list,
 * membership ints, token and domain, and an UpdateInfoBean. DataEntity, ClasslistBean and
 * UpdateInfoBean are inner classes, not static nested ones. Each instance therefore holds a hidden
 * reference to its enclosing instance, and code outside must create one through an existing outer
 * object, as in outer.new DataEntity().
 */
package com.my.studenthdpad.content.entry;

import com.my.studenthdpad.content.api.ApiService;

import java.util.List;

public class LoginSuccessRsp {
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

    /**
     * Non-static, so a DataEntity belongs to one LoginSuccessRsp instance and cannot be created
     * without one.
     */
    public class DataEntity {
        /**
         * This is null when unset, and it is separate from the single class_id and classname
         * fields below, which the class does not keep in step with it.
         */
        private List<ClasslistBean> classlist;
        private UpdateInfoBean updateInfo;
        private String class_id;
        private String classname;
        private String id;
        private String realname;
        private String picsrc;
        private String school_id;
        /**
         * member_type, first_use and vip_time are ints that read 0 when unset, while first_login
         * is a String that reads null. The first_use and first_login fields therefore need
         * different checks.
         */
        private int member_type;
        private int first_use;
        private int vip_time;
        private String username;
        /**
         * Only a getter exists, so no code here replaces the token once this object holds it.
         */
        private String token;
        private String stagecd;
        private String first_login;
        private String domain;

        public List<ClasslistBean> getClasslist() {
            return classlist;
        }

        public UpdateInfoBean getUpdateInfo() {
            return updateInfo;
        }

        public String getClass_id() {
            return class_id;
        }

        public String getClassname() {
            return classname;
        }

        public String getId() {
            return id;
        }

        public String getRealname() {
            return realname;
        }

        public String getPicsrc() {
            return picsrc;
        }

        public String getSchool_id() {
            return school_id;
        }

        public int getMember_type() {
            return member_type;
        }

        public int getFirst_use() {
            return first_use;
        }

        public int getVip_time() {
            return vip_time;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getStagecd() {
            return stagecd;
        }

        public String getFirst_login() {
            return first_login;
        }

        public String getDomain() {
            return domain;
        }

        public class ClasslistBean {
            private String classid;
            private String classname;

            public String getClassid() {
                return classid;
            }

            public String getClassname() {
                return classname;
            }
        }

        /**
         * Non-static like its enclosing DataEntity, so creating one needs a DataEntity instance.
         */
        public class UpdateInfoBean {
            /**
             * update and force are ints, not booleans, so callers test them against numbers.
             */
            private int update;
            private String ver;
            private String name;
            private String desc;
            private String md5;
            private String size;
            private int force;
            private String url;
            private String savePath;
            /**
             * contentLength and readLength are longs, so sizes beyond the int limit of 2147483647
             * still fit.
             */
            private long contentLength;
            private long readLength;
            /**
             * Holds the ApiService passed to the twelve-argument constructor; the no-argument
             * constructor leaves it null.
             */
            private ApiService apiService;

            /**
             * Copies each of the twelve arguments into the field of the same name, in declaration
             * order, with no checks, so null strings or a null apiService are stored as given.
             */
            public UpdateInfoBean(int update, String ver, String name, String desc, String md5, String size, int force, String url, String savePath, long contentLength, long readLength, ApiService apiService) {
                this.update = update;
                this.ver = ver;
                this.name = name;
                this.desc = desc;
                this.md5 = md5;
                this.size = size;
                this.force = force;
                this.url = url;
                this.savePath = savePath;
                this.contentLength = contentLength;
                this.readLength = readLength;
                this.apiService = apiService;
            }

            /**
             * Leaves every int and long at 0 and every reference at null.
             */
            public UpdateInfoBean() {
            }

            public int getUpdate() {
                return update;
            }

            public String getVer() {
                return ver;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getMd5() {
                return md5;
            }

            public String getSize() {
                return size;
            }

            public int getForce() {
                return force;
            }

            public String getUrl() {
                return url;
            }

            public String getSavePath() {
                return savePath;
            }

            public long getContentLength() {
                return contentLength;
            }

            public long getReadLength() {
                return readLength;
            }

            public ApiService getApiService() {
                return apiService;
            }
        }
    }
}
