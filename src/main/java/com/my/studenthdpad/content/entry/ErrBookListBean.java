/*
 * Models a paged list of question records with nested sub-questions and study entries. The top
 * level holds an integer status, a message and one DataEntities page, and that page holds paging
 * counters and a list of DataEntity records. Every nested type is a non-static inner class, so
 * each object is created from, and keeps a hidden reference to, its enclosing instance, from
 * SubQuestionsBean and SetEntity up through DataEntity and DataEntities to the ErrBookListBean.
 * All levels implement Serializable, so Java serialization of any inner object also writes every
 * enclosing object above it. Apart from DataEntity.toString, each method only reads or replaces
 * one field.
 */
package com.my.studenthdpad.content.entry;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding,
 * removing or retyping a field changes it and breaks reading of previously serialized instances.
 */
public class ErrBookListBean implements Serializable {

    /**
     * An int defaults to 0, so a bean whose status was never filled reads the same as one
     * explicitly set to 0.
     */
    private int ret;
    private String msg;
    /**
     * Public as well as reachable through getData and setData, so code can replace the page
     * directly without the setter; either way it is null until assigned.
     */
    public DataEntities data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns this same page object, and setData swaps the reference without copying, while the
     * previous page still keeps its own hidden reference to this bean.
     */
    public DataEntities getData() {
        return data;
    }

    public void setData(DataEntities data) {
        this.data = data;
    }

    /**
     * Inner to ErrBookListBean, so it is built as outer.new DataEntities(), and serializing it
     * also writes the enclosing ErrBookListBean through its hidden outer reference.
     */
    public class DataEntities implements Serializable {

        /**
         * The paging counters are primitive ints, so any the caller never sets read as 0, and
         * nothing here checks that page stays within totalpage or that nextpage follows page.
         */
        private int totalpage;
        private int page;
        /**
         * Not derived from list.size(), so the two can differ, for example wrongcount 12 while
         * list holds 10 records, and nothing here reconciles them.
         */
        private int wrongcount;
        private int nextpage;
        /**
         * getList returns this very list rather than a copy, so adding or removing items through
         * it changes the page's contents.
         */
        private List<DataEntity> list;
        public int getWrongcount() {
            return wrongcount;
        }

        public void setWrongcount(int wrongcount) {
            this.wrongcount = wrongcount;
        }
        public int getNextpage() {
            return nextpage;
        }

        public void setNextpage(int nextpage) {
            this.nextpage = nextpage;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getTotalpage() {
            return totalpage;
        }

        public void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }

        public List<DataEntity> getList() {
            return list;
        }

        public void setList(List<DataEntity> list) {
            this.list = list;
        }

        /**
         * One question record; as an inner class of DataEntities it needs an existing page, as in
         * page.new DataEntity(), and the whole chain of outer objects travels with it when it is
         * serialized.
         */
        public class DataEntity implements Serializable {
            /**
             * These two media lists are null until set, so code that iterates them needs a null
             * check, and their getters return the stored list itself.
             */
            private List<String> stu_radio_src;
            private List<String> stu_video_src;
            /**
             * Counts here are mixed: totalcount is a String while nowcount and count are ints, so
             * totalcount needs parsing before it can be compared with the others, and the ints
             * default to 0 whereas the string defaults to null.
             */
            private String totalcount;
            private String auto;
            private int optioncount;
            private String answerbody2;
            private int questionno;
            private String answerbody1;
            private String answer2;
            /**
             * A separate field from task_name further down, each with its own accessors, so
             * setting one leaves the other unchanged.
             */
            private String taskname;
            private String stu_answer_src2;
            /**
             * The numbered pairs stu_answer_src/stu_answer_src2, answer1/answer2 and
             * answerbody1/answerbody2 are independent strings; no method here relates one member
             * of a pair to the other.
             */
            private String stu_answer_src;
            private String parse;
            private String body;
            private String answer1;
            private String score;
            private String answertime;
            private int nowcount;
            private String new_type;

            public String getTea_mark_src() {
                return tea_mark_src;
            }

            public void setTea_mark_src(String tea_mark_src) {
                this.tea_mark_src = tea_mark_src;
            }

            /**
             * This tea_mark_src is a String, whereas SubQuestionsBean declares its own
             * tea_mark_src as Object, so moving a value between the two levels needs a cast or
             * conversion.
             */
            private String tea_mark_src;

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            private String head;
            /**
             * An int defaulting to 0; toString prints it unquoted, as count=0, while the string
             * fields print inside single quotes.
             */
            private int count;
            private String stu_score;
            private String id;
            private String judge;
            private String sid;
            private String question_id;
            private String knowledges;
            /**
             * A String at this level but Object in SubQuestionsBean, so copying a difficulty value
             * between record and sub-question needs a conversion.
             */
            private String diff;
            private String update_time;
            private String raty;
            /**
             * Also declared separately in SubQuestionsBean and SetEntity; each level stores its
             * own value, and nothing copies markingbody between them.
             */
            private String markingbody;

            public String getMarkingbody() {
                return markingbody;
            }

            public void setMarkingbody(String markingbody) {
                this.markingbody = markingbody;
            }

            public String getRaty() {
                return raty;
            }

            public void setRaty(String raty) {
                this.raty = raty;
            }

            public String getTaskstate() {
                return taskstate;
            }

            public void setTaskstate(String taskstate) {
                this.taskstate = taskstate;
            }

            private String taskstate;
            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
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
             * Typed to this class's SetEntity, unlike SubQuestionsBean.getStudy, whose items are a
             * different, externally declared type, so study items from the two levels are not
             * interchangeable.
             */
            public List<SetEntity> getStudy() {
                return study;
            }

            public void setStudy(List<SetEntity> study) {
                this.study = study;
            }

            public String getDiff() {
                return diff;
            }

            public void setDiff(String diff) {
                this.diff = diff;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getKnowledge_id() {
                return knowledge_id;
            }

            public void setKnowledge_id(String knowledge_id) {
                this.knowledge_id = knowledge_id;
            }

            /**
             * An int defaulting to 0, while new_type and basetype are strings; the three are
             * independent fields, and nothing here keeps them consistent.
             */
            private int type;
            private String knowledge_id;
            /**
             * Null until set; each sub-question is an inner SubQuestionsBean, so building one
             * needs this record, as in record.new SubQuestionsBean().
             */
            private List<SubQuestionsBean> sub_questions;
            private List<SetEntity> study;

            public List<SubQuestionsBean> getSub_questions() {
                return sub_questions;
            }

            public void setSub_questions(List<SubQuestionsBean> sub_questions) {
                this.sub_questions = sub_questions;
            }

            private String task_name;

            public String getTask_name() {
                return task_name;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            private String realname;

            public String getBasetype() {
                return basetype;
            }

            public void setBasetype(String basetype) {
                this.basetype = basetype;
            }

            private String basetype;
            private String source;

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            private String echarts;

            public String getEcharts() {
                return echarts;
            }

            public void setEcharts(String echarts) {
                this.echarts = echarts;
            }

            public void setTotalcount(String totalcount) {
                this.totalcount = totalcount;
            }

            public void setAuto(String auto) {
                this.auto = auto;
            }

            public void setOptioncount(int optioncount) {
                this.optioncount = optioncount;
            }

            public void setAnswerbody2(String answerbody2) {
                this.answerbody2 = answerbody2;
            }

            public void setQuestionno(int questionno) {
                this.questionno = questionno;
            }

            public void setAnswerbody1(String answerbody1) {
                this.answerbody1 = answerbody1;
            }

            public void setAnswer2(String answer2) {
                this.answer2 = answer2;
            }

            public void setTaskname(String taskname) {
                this.taskname = taskname;
            }

            public void setStu_answer_src2(String stu_answer_src2) {
                this.stu_answer_src2 = stu_answer_src2;
            }

            public void setStu_answer_src(String stu_answer_src) {
                this.stu_answer_src = stu_answer_src;
            }

            public void setParse(String parse) {
                this.parse = parse;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setAnswer1(String answer1) {
                this.answer1 = answer1;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setAnswertime(String answertime) {
                this.answertime = answertime;
            }

            public void setNowcount(int nowcount) {
                this.nowcount = nowcount;
            }

            public void setStu_score(String stu_score) {
                this.stu_score = stu_score;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJudge(String judge) {
                this.judge = judge;
            }

            /**
             * Returns null when totalcount was never set, so parsing it needs a null check first,
             * whereas getNowcount and getCount return 0 in that case.
             */
            public String getTotalcount() {
                return totalcount;
            }

            public String getAuto() {
                return auto;
            }

            public int getOptioncount() {
                return optioncount;
            }

            public String getAnswerbody2() {
                return answerbody2;
            }

            /**
             * Returns 0 when no number was set, which cannot be told apart from a question
             * explicitly numbered 0.
             */
            public int getQuestionno() {
                return questionno;
            }

            public String getAnswerbody1() {
                return answerbody1;
            }

            public String getAnswer2() {
                return answer2;
            }

            public String getTaskname() {
                return taskname;
            }

            public String getStu_answer_src2() {
                return stu_answer_src2;
            }

            public String getStu_answer_src() {
                return stu_answer_src;
            }

            public String getParse() {
                return parse;
            }

            public String getBody() {
                return body;
            }

            public String getAnswer1() {
                return answer1;
            }

            public String getScore() {
                return score;
            }

            public String getAnswertime() {
                return answertime;
            }

            public int getNowcount() {
                return nowcount;
            }

            public String getStu_score() {
                return stu_score;
            }

            public String getId() {
                return id;
            }

            public String getJudge() {
                return judge;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getQuestion_id() {
                return question_id;
            }

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getKnowledges() {
                return knowledges;
            }

            public void setKnowledges(String knowledges) {
                this.knowledges = knowledges;
            }

            public String getNew_type() {
                return new_type;
            }

            public void setNew_type(String new_type) {
                this.new_type = new_type;
            }

            /**
             * Builds its text from only some of the fields: the media lists, sub_questions, study,
             * tea_mark_src, markingbody, raty, taskstate, update_time, diff, type, knowledge_id,
             * task_name, realname, basetype, source and echarts are left out. String fields print
             * quoted, and an unset one shows as 'null'; for example totalcount "5", auto unset and
             * optioncount 4 start the result as DataEntity{totalcount='5', auto='null',
             * optioncount=4, and so on.
             */
            @Override
            public String toString() {
                return "DataEntity{" +
                        "totalcount='" + totalcount + '\'' +
                        ", auto='" + auto + '\'' +
                        ", optioncount=" + optioncount +
                        ", answerbody2='" + answerbody2 + '\'' +
                        ", questionno=" + questionno +
                        ", answerbody1='" + answerbody1 + '\'' +
                        ", answer2='" + answer2 + '\'' +
                        ", taskname='" + taskname + '\'' +
                        ", stu_answer_src2='" + stu_answer_src2 + '\'' +
                        ", stu_answer_src='" + stu_answer_src + '\'' +
                        ", parse='" + parse + '\'' +
                        ", body='" + body + '\'' +
                        ", answer1='" + answer1 + '\'' +
                        ", score='" + score + '\'' +
                        ", answertime='" + answertime + '\'' +
                        ", nowcount=" + nowcount +
                        ", new_type='" + new_type + '\'' +
                        ", stu_score='" + stu_score + '\'' +
                        ", id='" + id + '\'' +
                        ", sid='" + sid + '\'' +
                        ", judge='" + judge + '\'' +
                        ", question_id='" + question_id + '\'' +
                        ", knowledges='" + knowledges + '\'' +
                        ", head='" + head + '\'' +
                        ", count=" + count +
                        '}';
            }

            /**
             * One sub-question of a DataEntity; as an inner class it needs that record to exist,
             * and its hidden reference to the record, and through it to the page and top-level
             * bean, means serializing one sub-question writes all of them too.
             */
            public class SubQuestionsBean implements Serializable{

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                /**
                 * pid and did exist only at this level; DataEntity and SetEntity declare neither.
                 */
                private String pid;
                private String answer1;
                private String did;
                private String new_type;
                private String answerbody1;
                private String answer2;
                private String body;
                private String auto;
                private String parse;
                private String basetype;
                /**
                 * diff, judge, answerbody2, tea_mark_src and draft_paper are typed Object, so they
                 * accept a value of any type, and callers must check or cast what getDiff,
                 * getJudge and the others return before using it as text or a number.
                 */
                private Object diff;
                private String knowledges;

                public String getMarkingbody() {
                    return markingbody;
                }

                public void setMarkingbody(String markingbody) {
                    this.markingbody = markingbody;
                }

                private String markingbody;

                public String getRaty() {
                    return raty;
                }

                public void setRaty(String raty) {
                    this.raty = raty;
                }

                private String raty; //评分

                public String getAnswertime() {
                    return answertime;
                }

                public void setAnswertime(String answertime) {
                    this.answertime = answertime;
                }

                private String answertime;

                public Object getTea_mark_src() {
                    return tea_mark_src;
                }

                public void setTea_mark_src(Object tea_mark_src) {
                    this.tea_mark_src = tea_mark_src;
                }

                private Object tea_mark_src;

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

                private String stu_answer_src;
                private Object judge;
                private Object answerbody2;
                private String stu_answer_src2;
                private Object draft_paper;

                public Object getJudge() {
                    return judge;
                }

                public void setJudge(Object judge) {
                    this.judge = judge;
                }

                public Object getAnswerbody2() {
                    return answerbody2;
                }

                public void setAnswerbody2(Object answerbody2) {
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

                /**
                 * These repeat names used in DataEntity but are separate copies, so a
                 * sub-question's taskstate, id or update_time need not match its parent record's.
                 */
                private String taskstate;
                private String question_id;
                private String id;
                private String update_time;
                private String realname;
                private String echarts;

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

                public int getQuestionno() {
                    return questionno;
                }

                public void setQuestionno(int questionno) {
                    this.questionno = questionno;
                }

                public int getQuestion_no() {
                    return question_no;
                }

                public void setQuestion_no(int question_no) {
                    this.question_no = question_no;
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

                private int optioncount;
                /**
                 * questionno and question_no are two separate int fields with their own accessors;
                 * both default to 0, and setting one does not change the other.
                 */
                private int questionno;
                private int question_no;
                private List<String> stu_video_src;
                private List<String> stu_radio_src;
                /**
                 * Its items are of JieXiFugeBean.DataBean.SubQuestionsBean.StudyBeanX, declared
                 * outside this class; because this bean is Serializable, Java serialization writes
                 * the list's items too and throws NotSerializableException if an item's class is
                 * not serializable.
                 */
                private List<JieXiFugeBean.DataBean.SubQuestionsBean.StudyBeanX> study;

                public List<JieXiFugeBean.DataBean.SubQuestionsBean.StudyBeanX> getStudy() {
                    return study;
                }

                public void setStudy(List<JieXiFugeBean.DataBean.SubQuestionsBean.StudyBeanX> study) {
                    this.study = study;
                }
            }

            /**
             * One study entry of a DataEntity; like its siblings it is an inner class, so creating
             * one needs a record, as in record.new SetEntity(), and serialization carries the
             * outer chain. It also holds answerbody3 and stu_answer_src3, which the other two
             * levels do not declare.
             */
            public class SetEntity implements Serializable {

                private String answerbody3;
                private String markingbody;
                /**
                 * Null until set; like the other media lists, the getters return the stored list
                 * itself, so callers that edit it change this entry.
                 */
                private List<String> stu_radio_src;
                private List<String> stu_video_src;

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

                private String stu_answer_src3;
                private String raty;
                private String tea_mark_src;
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
                 * answertime is a String at all three levels, and nothing here parses or checks
                 * it.
                 */
                private String answertime;

                public String getRealname() {
                    return realname;
                }

                public void setRealname(String realname) {
                    this.realname = realname;
                }

                private String realname;
            }

        }
    }
}
