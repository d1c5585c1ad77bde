/*
 * Holds a response whose data describes one task: its names, description, upload counts,
 * discussion type, start and end times, and a list of subtasks.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class ChatQuestionRsp {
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
        private String name;
        private String taskname;
        private String taskdesc;
        private List<SubtaskBean> subtask;
        /**
         * task_id and id are separate String fields that the class does not tie together, so code
         * must pick the one it means.
         */
        private String task_id;
        private String id;
        /**
         * picuploadnum and fileuploadnum are Strings, so using either as a limit needs parsing
         * first, turning "3" into 3.
         */
        private String picuploadnum;
        private String fileuploadnum;
        private String discusstype;
        /**
         * starttime and endtime are Strings, so any comparison of times needs parsing by the
         * caller.
         */
        private String starttime;
        private String endtime;

        public String getName() {
            return name;
        }

        public String getTaskname() {
            return taskname;
        }

        public String getTaskdesc() {
            return taskdesc;
        }

        public List<SubtaskBean> getSubtask() {
            return subtask;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getId() {
            return id;
        }

        public String getPicuploadnum() {
            return picuploadnum;
        }

        public String getFileuploadnum() {
            return fileuploadnum;
        }

        public String getDiscusstype() {
            return discusstype;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public static class SubtaskBean {
            /**
             * sub_id and is_exist are ints that read 0 when unset, while isFinish is a String that
             * reads null, so the two kinds of field need different checks for the unset case.
             */
            private int sub_id;
            private int is_exist;
            private String isFinish;
            private String title;

            public int getSub_id() {
                return sub_id;
            }

            public int getIs_exist() {
                return is_exist;
            }

            public String getIsFinish() {
                return isFinish;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
