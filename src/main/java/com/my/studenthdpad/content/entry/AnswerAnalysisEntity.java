/*
 * Holds a parsed answer-analysis response: a ret code and msg, plus one DataBean with the analysis
 * text fields, worked-answer items and videos. Nothing here assigns any field, so each keeps its
 * Java default (0 or null) unless it is filled from outside the class.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class AnswerAnalysisEntity {
    /**
     * Both getRet and get_$Ret112 return this one field, so the two getters can never disagree.
     */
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

    /**
     * The same ret, under the name the analysis presenter reads.
     */
    public int get_$Ret112() {
        return ret;
    }

    public static class DataBean {
        /**
         * This is null, not an empty list, when it is not filled, so callers that iterate it need
         * a null check first.
         */
        private List<VideoBean> video;
        private String title;
        private String wrong;
        private String danger;
        private List<ListBean> list;
        /**
         * An int, so it reads 0 rather than null when it is absent.
         */
        private int check;
        private String name;

        public List<VideoBean> getVideo() {
            return video;
        }

        public String getTitle() {
            return title;
        }

        public String getWrong() {
            return wrong;
        }

        public String getDanger() {
            return danger;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getCheck() {
            return check;
        }

        /**
         * Returns the same field as get_$Name25, so either getter gives an identical result.
         */
        public String getName() {
            return name;
        }

        /**
         * The knowledge point's name, under the name the analysis screen reads.
         */
        public String get_$Name25() {
            return name;
        }

        /**
         * One entry of list, pairing a body with its parse text.
         */
        public static class ListBean {
            private String body;
            private String parse;

            public String getBody() {
                return body;
            }

            public String getParse() {
                return parse;
            }
        }

        /**
         * One entry of video, pairing a title with its uri.
         */
        public static class VideoBean {
            private String title;
            private String uri;

            public String getTitle() {
                return title;
            }

            public String getUri() {
                return uri;
            }
        }
    }
}
