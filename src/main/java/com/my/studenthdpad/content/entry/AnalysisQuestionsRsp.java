/*
 * Holds a response that pairs an int ret and a String msg with a list of DataEntity records. Each
 * record describes one question along with its answers, the student's answer fields, audio and
 * video lists, marking fields and optional nested entries. Every class here only stores values
 * through matching getter and setter pairs; none checks, converts or links its fields. DataEntity
 * owns two lists of inner types: sub_questions of SubQuestionsBean, which in turn owns a study
 * list of StudyBeanX, and study of SetEntity. All nested types are non-static inner classes, so
 * each instance is bound to an instance of its enclosing class.
 */
package com.my.studenthdpad.content.entry;

import java.util.List;

public class AnalysisQuestionsRsp {

    /**
     * Primitive int, so it reads 0 when the response never set it; nothing in this class ties its
     * value to msg or data, so callers must check it themselves before relying on data.
     */
    private int ret;
    private String msg;
    /**
     * Stays null until setData runs; getData returns this same list object, so edits made through
     * the returned list change this response.
     */
    private List<DataEntity> data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Non-static inner class: code outside needs an AnalysisQuestionsRsp instance to create one,
     * as in rsp.new DataEntity(), and each instance keeps a reference to that outer object. Its
     * fields are declared in two places: the block at the top, and single fields scattered between
     * methods (knowledges, draft_paper, update_time, answertime, echarts). Java initialises all of
     * them the same way, so their position has no effect.
     */
    public class DataEntity {

        private String id;
        /**
         * Two answer slots, answer1 and answer2, with answerbody1 and answerbody2 declared
         * alongside; all four are independent Strings and any of them may be null.
         */
        private String answer1;//正确答案
        private String answer2;//正确答案
        private String answerbody1;//正确答案的答案内容
        private String answerbody2;//正确答案的答案内容
        /**
         * Three single-String answer slots, unlike the media fields below which are lists; only
         * the third slot also appears in SetEntity and StudyBeanX, and SubQuestionsBean has just
         * the first two.
         */
        private String stu_answer_src;//学生的答案
        private String stu_answer_src2;//学生的答案
        private String stu_answer_src3;//学生的答案
        /**
         * Each media field is a list, so one answer can carry any number of files, including none;
         * the suffix-2 lists are separate fields with their own getters and setters, and nothing
         * keeps their lengths in step with the first pair.
         */
        private List<String> stu_video_src; //学生作答的mp4
        private List<String> stu_radio_src; //学生作答的mp3
        private List<String> stu_video_src2; //学生作答的mp4
        private List<String> stu_radio_src2; //学生作答的mp3
        private String tea_mark_src;
        private String markingbody;
        private String realname;
        /**
         * raty, taskstate and auto are plain Strings here, so any numeric comparison needs a parse
         * by the caller, and Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String raty;
        private String taskstate;
        private String auto;

        /**
         * String here, while SubQuestionsBean declares judge, draft_paper and diff as Object; code
         * that moves values between the two levels must convert, since the types differ.
         */
        private String judge;
        /**
         * Entries of type SetEntity, whose fields (tea_mark_src, markingbody, realname,
         * answertime, raty, answerbody3, stu_answer_src3 and two media lists) match StudyBeanX
         * field for field. Because the two are distinct classes, code that handles study lists at
         * both levels cannot share one element type.
         */
        private List<SetEntity> study;
        private String new_type;
        private String parse;//解析内容
        private String basetype;
        /**
         * optioncount and questionno are Strings at this level but ints in SubQuestionsBean, so an
         * unset value reads null here and 0 there.
         */
        private String optioncount;
        private String body;
        private String questionno;
        private String diff;
        /**
         * Null until set; SubQuestionsBean has no sub_questions field of its own, so nesting stops
         * at this one level.
         */
        private List<SubQuestionsBean> sub_questions;

        public List<String> getStu_radio_src2() {
            return stu_radio_src2;
        }

        public void setStu_radio_src2(List<String> stu_radio_src2) {
            this.stu_radio_src2 = stu_radio_src2;
        }

        public List<String> getStu_video_src2() {
            return stu_video_src2;
        }

        public void setStu_video_src2(List<String> stu_video_src2) {
            this.stu_video_src2 = stu_video_src2;
        }

        /**
         * Returns a String here, while SubQuestionsBean.getDiff returns Object, so values from the
         * two levels cannot be assigned to each other without a cast or conversion.
         */
        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
            this.diff = diff;
        }

        public List<SubQuestionsBean> getSub_questions() {
            return sub_questions;
        }

        public void setSub_questions(List<SubQuestionsBean> sub_questions) {
            this.sub_questions = sub_questions;
        }

        public String getTaskstate() {
            return taskstate;
        }

        public void setTaskstate(String taskstate) {
            this.taskstate = taskstate;
        }

        private String knowledges;

        public String getKnowledges() {
            return knowledges;
        }

        public void setKnowledges(String knowledges) {
            this.knowledges = knowledges;
        }

        public String getBasetype() {
            return basetype;
        }

        public void setBasetype(String basetype) {
            this.basetype = basetype;
        }

        /**
         * Reads a field declared after this method; fields are in scope throughout the class body,
         * so this order compiles and behaves like any other.
         */
        public String getDraft_paper() {
            return draft_paper;
        }

        public void setDraft_paper(String draft_paper) {
            this.draft_paper = draft_paper;
        }

        private String draft_paper;//草稿纸

        public String getStu_answer_src3() {
            return stu_answer_src3;
        }

        public void setStu_answer_src3(String stu_answer_src3) {
            this.stu_answer_src3 = stu_answer_src3;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRaty() {
            return raty;
        }

        public void setRaty(String raty) {
            this.raty = raty;
        }

        public String getMarkingbody() {
            return markingbody;
        }

        public void setMarkingbody(String markingbody) {
            this.markingbody = markingbody;
        }

        private String update_time;

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        private String answertime;

        public String getAnswertime() {
            return answertime;
        }

        public void setAnswertime(String answertime) {
            this.answertime = answertime;
        }

        public String getTea_mark_src() {
            return tea_mark_src;
        }

        public void setTea_mark_src(String tea_mark_src) {
            this.tea_mark_src = tea_mark_src;
        }


        /**
         * Stores the caller's list as is; later changes to that list show through getStudy.
         */
        public void setStudy(List<SetEntity> study) {
            this.study = study;
        }

        public List<SetEntity> getStudy() {
            return study;
        }

        private String echarts;

        public String getEcharts() {
            return echarts;
        }

        public void setEcharts(String echarts) {
            this.echarts = echarts;
        }

        public String getAnswerbody2() {
            return answerbody2;
        }

        public void setAnswerbody2(String answerbody2) {
            this.answerbody2 = answerbody2;
        }

        public String getStu_answer_src2() {
            return stu_answer_src2;
        }

        public void setStu_answer_src2(String stu_answer_src2) {
            this.stu_answer_src2 = stu_answer_src2;
        }

        public String getJudge() {
            return judge;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getAnswer1() {
            return answer1;
        }

        public void setAnswer1(String answer1) {
            this.answer1 = answer1;
        }

        public String getAnswer2() {
            return answer2;
        }

        public void setAnswer2(String answer2) {
            this.answer2 = answer2;
        }

        public String getParse() {
            return parse;
        }

        public void setParse(String parse) {
            this.parse = parse;
        }

        public String getAuto() {
            return auto;
        }

        public void setAuto(String auto) {
            this.auto = auto;
        }

        public String getNew_type() {
            return new_type;
        }

        public void setNew_type(String new_type) {
            this.new_type = new_type;
        }

        public String getAnswerbody1() {
            return answerbody1;
        }

        public void setAnswerbody1(String answerbody1) {
            this.answerbody1 = answerbody1;
        }

        public String getStu_answer_src() {
            return stu_answer_src;
        }

        public void setStu_answer_src(String stu_answer_src) {
            this.stu_answer_src = stu_answer_src;
        }

        public String getOptioncount() {
            return optioncount;
        }

        public void setOptioncount(String optioncount) {
            this.optioncount = optioncount;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getQuestionno() {
            return questionno;
        }

        public void setQuestionno(String questionno) {
            this.questionno = questionno;
        }

        public List<String> getStu_radio_src() {
            return stu_radio_src;
        }

        public void setStu_radio_src(List<String> stu_radio_src) {
            this.stu_radio_src = stu_radio_src;
        }

        public List<String> getStu_video_src() {
            return stu_video_src;
        }

        public void setStu_video_src(List<String> stu_video_src) {
            this.stu_video_src = stu_video_src;
        }

        /**
         * Non-static inner class of DataEntity, so creating one needs a DataEntity instance. It
         * repeats most DataEntity fields and adds question_id, pid, did and question_no. It holds
         * no stu_answer_src3 and no sub_questions, and its study list uses StudyBeanX instead of
         * SetEntity.
         */
        public class SubQuestionsBean {

            private String id;
            private String question_id;
            private String answer1;
            private String answer2;
            private String stu_answer_src;
            private String stu_answer_src2;
            private String tea_mark_src;
            private String markingbody;
            private String realname;
            private String raty;
            private String taskstate;
            private String auto;
            private String new_type;
            private String parse;
            private String answerbody1;
            private String answerbody2;
            private String pid;
            /**
             * Two number fields sit side by side: question_no as a String and questionno as an
             * int. They are set by separate setters and nothing keeps them equal, so an unset
             * questionno reads 0 even when question_no holds a value.
             */
            private String question_no;
            private int questionno;
            private String did;
            /**
             * Typed Object, as are draft_paper and diff below, so any value type can be stored; a
             * caller must test the runtime type before casting, or a ClassCastException follows.
             */
            private Object judge;
            private Object draft_paper;
            private String update_time;
            private String answertime;
            private String body;
            /**
             * int, unlike the String optioncount in DataEntity; it reads 0 until setOptioncount
             * runs.
             */
            private int optioncount;
            private Object diff;
            private String knowledges;
            private String echarts;
            private String basetype;
            private List<String> stu_video_src;
            private List<String> stu_radio_src;
            private List<String> stu_video_src2;
            /**
             * Its elements are StudyBeanX, which can only be created through a SubQuestionsBean
             * instance because StudyBeanX is itself a non-static inner class.
             */
            private List<StudyBeanX> study;
            private List<String> stu_radio_src2;

            public List<String> getStu_video_src2() {
                return stu_video_src2;
            }

            public void setStu_video_src2(List<String> stu_video_src2) {
                this.stu_video_src2 = stu_video_src2;
            }

            public List<String> getStu_radio_src2() {
                return stu_radio_src2;
            }

            public void setStu_radio_src2(List<String> stu_radio_src2) {
                this.stu_radio_src2 = stu_radio_src2;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getMarkingbody() {
                return markingbody;
            }

            public void setMarkingbody(String markingbody) {
                this.markingbody = markingbody;
            }

            public String getRaty() {
                return raty;
            }

            public String getQuestion_no() {
                return question_no;
            }

            public void setQuestion_no(String question_no) {
                this.question_no = question_no;
            }

            public void setRaty(String raty) {
                this.raty = raty;
            }

            public String getAnswertime() {
                return answertime;
            }

            public void setAnswertime(String answertime) {
                this.answertime = answertime;
            }

            public String getTea_mark_src() {
                return tea_mark_src;
            }

            public void setTea_mark_src(String tea_mark_src) {
                this.tea_mark_src = tea_mark_src;
            }

            public String getAnswerbody1() {
                return answerbody1;
            }

            public void setAnswerbody1(String answerbody1) {
                this.answerbody1 = answerbody1;
            }

            public String getStu_answer_src() {
                return stu_answer_src;
            }

            public void setStu_answer_src(String stu_answer_src) {
                this.stu_answer_src = stu_answer_src;
            }

            /**
             * Returns the stored Object unchanged; its runtime type depends on whatever was passed
             * to setJudge.
             */
            public Object getJudge() {
                return judge;
            }

            public void setJudge(Object judge) {
                this.judge = judge;
            }

            public String getAnswerbody2() {
                return answerbody2;
            }

            public void setAnswerbody2(String answerbody2) {
                this.answerbody2 = answerbody2;
            }

            public String getStu_answer_src2() {
                return stu_answer_src2;
            }

            public void setStu_answer_src2(String stu_answer_src2) {
                this.stu_answer_src2 = stu_answer_src2;
            }

            public Object getDraft_paper() {
                return draft_paper;
            }

            public void setDraft_paper(Object draft_paper) {
                this.draft_paper = draft_paper;
            }

            public String getDid() {
                return did;
            }

            public void setDid(String did) {
                this.did = did;
            }

            public String getTaskstate() {
                return taskstate;
            }

            public void setTaskstate(String taskstate) {
                this.taskstate = taskstate;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAuto() {
                return auto;
            }

            public void setAuto(String auto) {
                this.auto = auto;
            }

            public String getAnswer1() {
                return answer1;
            }

            public void setAnswer1(String answer1) {
                this.answer1 = answer1;
            }

            public String getAnswer2() {
                return answer2;
            }

            public void setAnswer2(String answer2) {
                this.answer2 = answer2;
            }

            public String getParse() {
                return parse;
            }

            public void setParse(String parse) {
                this.parse = parse;
            }

            public String getNew_type() {
                return new_type;
            }

            public void setNew_type(String new_type) {
                this.new_type = new_type;
            }

            public String getBasetype() {
                return basetype;
            }

            public void setBasetype(String basetype) {
                this.basetype = basetype;
            }

            public Object getDiff() {
                return diff;
            }

            public void setDiff(Object diff) {
                this.diff = diff;
            }

            public String getKnowledges() {
                return knowledges;
            }

            public void setKnowledges(String knowledges) {
                this.knowledges = knowledges;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getEcharts() {
                return echarts;
            }

            public void setEcharts(String echarts) {
                this.echarts = echarts;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public int getOptioncount() {
                return optioncount;
            }

            public void setOptioncount(int optioncount) {
                this.optioncount = optioncount;
            }

            /**
             * Returns the int field, not question_no; the two accessors read different fields
             * despite their similar names.
             */
            public int getQuestionno() {
                return questionno;
            }

            public void setQuestionno(int questionno) {
                this.questionno = questionno;
            }

            public List<String> getStu_video_src() {
                return stu_video_src;
            }

            public void setStu_video_src(List<String> stu_video_src) {
                this.stu_video_src = stu_video_src;
            }

            public List<String> getStu_radio_src() {
                return stu_radio_src;
            }

            public void setStu_radio_src(List<String> stu_radio_src) {
                this.stu_radio_src = stu_radio_src;
            }

            public List<StudyBeanX> getStudy() {
                return study;
            }

            public void setStudy(List<StudyBeanX> study) {
                this.study = study;
            }

            /**
             * Non-static inner class of SubQuestionsBean, so each instance keeps a reference to
             * one sub-question. It has the same nine fields and accessors as SetEntity, only
             * declared in a different order. The two can therefore be filled the same way field by
             * field, but they are not interchangeable as types.
             */
            public class StudyBeanX {

                private String tea_mark_src;
                private String markingbody;
                private String realname;
                private String answertime;
                private String raty;
                /**
                 * Only the third answer slot exists here; StudyBeanX has no answer1, answer2,
                 * answerbody1 or answerbody2.
                 */
                private String answerbody3;
                private String stu_answer_src3;
                private List<String> stu_radio_src;
                private List<String> stu_video_src;

                public String getMarkingbody() {
                    return markingbody;
                }

                public void setMarkingbody(String markingbody) {
                    this.markingbody = markingbody;
                }

                public String getTea_mark_src() {
                    return tea_mark_src;
                }

                public void setTea_mark_src(String tea_mark_src) {
                    this.tea_mark_src = tea_mark_src;
                }

                public String getAnswertime() {
                    return answertime;
                }

                public void setAnswertime(String answertime) {
                    this.answertime = answertime;
                }

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                public String getRaty() {
                    return raty;
                }

                public void setRaty(String raty) {
                    this.raty = raty;
                }

                /**
                 * Getters in this class return the stored list object itself, so adding or
                 * removing items through the result changes this entry.
                 */
                public List<String> getStu_radio_src() {
                    return stu_radio_src;
                }

                public void setStu_radio_src(List<String> stu_radio_src) {
                    this.stu_radio_src = stu_radio_src;
                }

                public List<String> getStu_video_src() {
                    return stu_video_src;
                }

                public void setStu_video_src(List<String> stu_video_src) {
                    this.stu_video_src = stu_video_src;
                }

                public String getAnswerbody3() {
                    return answerbody3;
                }

                public void setAnswerbody3(String answerbody3) {
                    this.answerbody3 = answerbody3;
                }

                public String getStu_answer_src3() {
                    return stu_answer_src3;
                }

                public void setStu_answer_src3(String stu_answer_src3) {
                    this.stu_answer_src3 = stu_answer_src3;
                }
            }
        }

        /**
         * Non-static inner class of DataEntity and the element type of its study list; creating
         * one needs a DataEntity instance. Its fields match StudyBeanX one for one.
         */
        public class SetEntity {

            private String tea_mark_src;
            private String markingbody;
            private String realname;
            private String answertime;
            private String raty;
            private String answerbody3;
            private String stu_answer_src3;
            /**
             * Both media fields are lists that stay null until set; an empty list and null are
             * distinct states that callers need to handle separately.
             */
            private List<String> stu_radio_src;
            private List<String> stu_video_src;


            public List<String> getStu_radio_src() {
                return stu_radio_src;
            }

            public void setStu_radio_src(List<String> stu_radio_src) {
                this.stu_radio_src = stu_radio_src;
            }

            public List<String> getStu_video_src() {
                return stu_video_src;
            }

            public void setStu_video_src(List<String> stu_video_src) {
                this.stu_video_src = stu_video_src;
            }

            public String getRaty() {
                return raty;
            }

            public void setRaty(String raty) {
                this.raty = raty;
            }

            public String getAnswerbody3() {
                return answerbody3;
            }

            public void setAnswerbody3(String answerbody3) {
                this.answerbody3 = answerbody3;
            }

            public String getStu_answer_src3() {
                return stu_answer_src3;
            }

            public void setStu_answer_src3(String stu_answer_src3) {
                this.stu_answer_src3 = stu_answer_src3;
            }

            public String getTea_mark_src() {
                return tea_mark_src;
            }

            public void setTea_mark_src(String tea_mark_src) {
                this.tea_mark_src = tea_mark_src;
            }

            public String getMarkingbody() {
                return markingbody;
            }

            public void setMarkingbody(String markingbody) {
                this.markingbody = markingbody;
            }

            public String getAnswertime() {
                return answertime;
            }

            public void setAnswertime(String answertime) {
                this.answertime = answertime;
            }

            /**
             * Returns the stored String unchanged, or null if setRealname was never called.
             */
            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }


        }
    }
}
