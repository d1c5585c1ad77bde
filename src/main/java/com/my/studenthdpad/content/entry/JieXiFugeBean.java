/*
 * Maps a JSON reply into plain Java objects, shaped for Gson, whose SerializedName annotation it
 * uses. The reply holds a status code, a message, debug details and a list of question records.
 * Each DataBean holds one question's text, options and answers, along with the student's response
 * and marking data. A DataBean holds StudyBean entries and may nest SubQuestionsBean items, which
 * in turn hold StudyBeanX entries. No method does more than store or return a field, so all
 * behaviour comes from how the parser fills the fields, and under Gson's default naming each field
 * name is also its JSON key.
 */
package com.my.studenthdpad.content.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so after parsing any reference field whose key is
 * missing stays null and ret stays 0.
 */
public class JieXiFugeBean {
    /**
     * The annotation names the same key as the field, so ret stays bound to the ret key even if
     * the Java field is renamed; the unannotated fields below would lose their mapping on a
     * rename.
     */
    @SerializedName("ret")
    private int ret;
    /**
     * Null when the key is absent; a numeric msg is read as its text rather than failing.
     */
    private String msg;
    /**
     * Left null when the reply sends no debug object.
     */
    private DebugBean debug;
    /**
     * Null when the key is missing and an empty list when the reply sends an empty array, so code
     * that iterates over it has to handle both.
     */
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    /**
     * Gson fills fields directly rather than through setters, so any logic added to a setter here
     * would not run during parsing.
     */
    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DebugBean getDebug() {
        return debug;
    }

    public void setDebug(DebugBean debug) {
        this.debug = debug;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class for the debug object. Stack and sqls are lists of strings, so a number
     * or boolean element is read as its text, while an object or array element makes the parse
     * fail.
     */
    public static class DebugBean {
        private String version;
        private List<String> stack;
        private List<String> sqls;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<String> getStack() {
            return stack;
        }

        public void setStack(List<String> stack) {
            this.stack = stack;
        }

        public List<String> getSqls() {
            return sqls;
        }

        public void setSqls(List<String> sqls) {
            this.sqls = sqls;
        }
    }

    /**
     * One question record from data. Fields typed Object accept any JSON shape: Gson turns an
     * object into a map, an array into a list, a number into a Double and a string into a String.
     * Callers must check the runtime type before casting; for example, a pid sent as 12 comes back
     * as the Double 12.0.
     */
    public static class DataBean {
        /**
         * Typed Object at this level but String in StudyBeanX, so the same key has to be handled
         * by its type at each level.
         */
        private Object markingbody;//批改主观题
        /**
         * Pins the aid key against a rename, as for ret above.
         */
        @SerializedName("aid")
        private String aid;
        /**
         * Any JSON value fits here, unlike SubQuestionsBean, where pid is a String.
         */
        private Object pid;
        private Object raty;
        /**
         * A String at every level, so a numeric value such as 120 is read as the text 120.
         */
        private String answertime;//做题时间
        private Object tea_mark_src;
        /**
         * answerbody1 is a String while answerbody2 is an Object, so a reply that sends an object
         * or array for answerbody1 fails the parse, while the same shape for answerbody2 is
         * accepted.
         */
        private String answerbody1;
        /**
         * stu_answer_src, stu_answer_src2 and StudyBean's stu_answer_src3 are all single Strings,
         * so a JSON array sent for any of them fails the parse.
         */
        private String stu_answer_src;
        /**
         * judge is an Object here and in SubQuestionsBean, so a true or false value comes back as
         * a Boolean and a number as a Double.
         */
        private Object judge;
        private Object answerbody2;
        /**
         * With a wildcard element type Gson has no concrete class to build, so elements come back
         * as untyped values (maps, lists, Strings, Doubles, Booleans) and need casting.
         */
        private List<?> stu_radio_src;
        private String stu_answer_src2;
        private Object draft_paper;//草稿
        private String did;
        private String taskstate;
        private String question_id;
        private String id;
        private String auto;
        private String answer1;
        private String answer2;
        private String parse;
        private String new_type;
        private String basetype;
        /**
         * diff is a String here but an Object in SubQuestionsBean, so a value sent as 3 reads as
         * the text 3 at this level and as the Double 3.0 there.
         */
        private String diff;
        private String knowledges;
        /**
         * update_time and create_time are plain Strings; nothing here parses them into a date.
         */
        private String update_time;
        private String realname;
        private String echarts;
        private String body;
        /**
         * A primitive int, so it stays 0 when the key is missing or the reply sends null, and 0
         * cannot be told apart from an absent count.
         */
        private int optioncount;//选项数量
        /**
         * Also primitive with the same 0 default; a fractional value such as 2.5 makes the parse
         * fail rather than being truncated to 2.
         */
        private int questionno;
        private String title;//题干
        /**
         * Options A to D are Strings while option_e is an Object, so the fifth option may arrive
         * in any JSON shape and needs a type check before use.
         */
        private String option_a;
        private String option_b;
        private String option_c;
        private String option_d;
        private Object option_e;
        /**
         * A String kept separately from the int optioncount; nothing in this class keeps the two
         * in step.
         */
        private String option_num;
        private Object comment;//登录用户的解析批注
        /**
         * The JSON key read is exactly qtpye, so renaming the field to any other spelling stops it
         * from being filled.
         */
        private Object qtpye;//题型
        private Object md5;
        private Object subjectId;
        private Object gradeId;
        private String area;//所属地区
        private String year;
        /**
         * Read from the key paperTpye exactly as spelled, like qtpye above.
         */
        private String paperTpye;//所属试卷类型
        private Object paperName;//所属试卷名
        private String source;//试题来源
        private Object fromSite;
        private Object isSub;
        private Object isNormal;
        private Object isKonw;
        private Object tiid;
        /**
         * The field is capitalised, so the JSON key read is Similarity with a capital S, unlike
         * the lower-case keys around it.
         */
        private String Similarity;
        private String audio;
        /**
         * Nested sub-questions, each with its own answer and marking fields and its own study
         * list; null when the key is absent.
         */
        private List<SubQuestionsBean> sub_questions;
        /**
         * A wildcard list like stu_radio_src, with the same untyped elements.
         */
        private List<?>stu_video_src;
        private Object isunique;
        private Object md52;
        private String belong_flag;
        private String region_id;
        private String schoolid;
        private Object examine_flag;
        private String create_time;
        private String knowledge_basic_id;
        private String teacherid;
        private String is_test;
        /**
         * Per-entry answer data for this question; each item carries only the two StudyBean
         * fields.
         */
        private List<StudyBean> study;

        /**
         * A static nested class, so Gson can build it without an enclosing instance; any keys in a
         * study item other than its two fields are ignored on parsing.
         */
        public static class StudyBean {
            private String answerbody3;
            private String stu_answer_src3;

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
        /**
         * The accessors follow a different order from the fields; order has no effect, since
         * parsing works on the fields.
         */
        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public Object getPid() {
            return pid;
        }

        public void setPid(Object pid) {
            this.pid = pid;
        }

        public Object getMarkingbody() {
            return markingbody;
        }

        public void setMarkingbody(Object markingbody) {
            this.markingbody = markingbody;
        }

        public Object getRaty() {
            return raty;
        }

        public void setRaty(Object raty) {
            this.raty = raty;
        }

        public String getAnswertime() {
            return answertime;
        }

        public void setAnswertime(String answertime) {
            this.answertime = answertime;
        }

        public Object getTea_mark_src() {
            return tea_mark_src;
        }

        public void setTea_mark_src(Object tea_mark_src) {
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

        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOption_a() {
            return option_a;
        }

        public void setOption_a(String option_a) {
            this.option_a = option_a;
        }

        public String getOption_b() {
            return option_b;
        }

        public void setOption_b(String option_b) {
            this.option_b = option_b;
        }

        public String getOption_c() {
            return option_c;
        }

        public void setOption_c(String option_c) {
            this.option_c = option_c;
        }

        public String getOption_d() {
            return option_d;
        }

        public void setOption_d(String option_d) {
            this.option_d = option_d;
        }

        public Object getOption_e() {
            return option_e;
        }

        public void setOption_e(Object option_e) {
            this.option_e = option_e;
        }

        public String getOption_num() {
            return option_num;
        }

        public void setOption_num(String option_num) {
            this.option_num = option_num;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public Object getQtpye() {
            return qtpye;
        }

        public void setQtpye(Object qtpye) {
            this.qtpye = qtpye;
        }

        public Object getMd5() {
            return md5;
        }

        public void setMd5(Object md5) {
            this.md5 = md5;
        }

        public Object getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(Object subjectId) {
            this.subjectId = subjectId;
        }

        public Object getGradeId() {
            return gradeId;
        }

        public void setGradeId(Object gradeId) {
            this.gradeId = gradeId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getPaperTpye() {
            return paperTpye;
        }

        public void setPaperTpye(String paperTpye) {
            this.paperTpye = paperTpye;
        }

        public Object getPaperName() {
            return paperName;
        }

        public void setPaperName(Object paperName) {
            this.paperName = paperName;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public Object getFromSite() {
            return fromSite;
        }

        public void setFromSite(Object fromSite) {
            this.fromSite = fromSite;
        }

        public Object getIsSub() {
            return isSub;
        }

        public void setIsSub(Object isSub) {
            this.isSub = isSub;
        }

        public Object getIsNormal() {
            return isNormal;
        }

        public void setIsNormal(Object isNormal) {
            this.isNormal = isNormal;
        }

        public Object getIsKonw() {
            return isKonw;
        }

        public void setIsKonw(Object isKonw) {
            this.isKonw = isKonw;
        }

        public Object getTiid() {
            return tiid;
        }

        public void setTiid(Object tiid) {
            this.tiid = tiid;
        }

        public String getSimilarity() {
            return Similarity;
        }

        /**
         * The parameter is lower-case and the field is capitalised, so the plain assignment
         * reaches the field without needing this.
         */
        public void setSimilarity(String similarity) {
            Similarity = similarity;
        }

        public Object getIsunique() {
            return isunique;
        }

        public void setIsunique(Object isunique) {
            this.isunique = isunique;
        }

        public Object getMd52() {
            return md52;
        }

        public void setMd52(Object md52) {
            this.md52 = md52;
        }

        public String getBelong_flag() {
            return belong_flag;
        }

        public void setBelong_flag(String belong_flag) {
            this.belong_flag = belong_flag;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getTeacherid() {
            return teacherid;
        }

        public void setTeacherid(String teacherid) {
            this.teacherid = teacherid;
        }

        public Object getExamine_flag() {
            return examine_flag;
        }

        public void setExamine_flag(Object examine_flag) {
            this.examine_flag = examine_flag;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getKnowledge_basic_id() {
            return knowledge_basic_id;
        }

        public void setKnowledge_basic_id(String knowledge_basic_id) {
            this.knowledge_basic_id = knowledge_basic_id;
        }

        public String getIs_test() {
            return is_test;
        }

        public void setIs_test(String is_test) {
            this.is_test = is_test;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        /**
         * Callers get a List<?> and can only read elements as Object; nothing but null can be
         * added through this type.
         */
        public List<?> getStu_video_src() {
            return stu_video_src;
        }

        public void setStu_video_src(List<?> stu_video_src) {
            this.stu_video_src = stu_video_src;
        }

        public List<?> getStu_radio_src() {
            return stu_radio_src;
        }

        public void setStu_radio_src(List<?> stu_radio_src) {
            this.stu_radio_src = stu_radio_src;
        }

        /**
         * Returns the stored list itself, so it is null when the reply had no study key.
         */
        public List<StudyBean> getStudy() {
            return study;
        }

        public void setStudy(List<StudyBean> study) {
            this.study = study;
        }

        public List<SubQuestionsBean> getSub_questions() {
            return sub_questions;
        }

        public void setSub_questions(List<SubQuestionsBean> sub_questions) {
            this.sub_questions = sub_questions;
        }

        /**
         * One sub-question inside a DataBean. Many of its keys match DataBean's, but some types
         * differ: pid is a String, diff is an Object, and study holds StudyBeanX items with more
         * fields than StudyBean. A value valid in one class may fail, or change form, in the
         * other.
         */
        public static class SubQuestionsBean {
            @SerializedName("aid")
            private String aid;
            private Object markingbody;//批改主观题
            /**
             * Because this is a String, a numeric pid such as 12 is read as the text 12, while an
             * object value fails the parse.
             */
            private String pid;
            private Object raty;
            private Object judge;//判断题答案
            private Object answerbody2;
            private List<?> stu_radio_src;
            private String stu_answer_src2;
            private String answertime;//做题时间
            private Object tea_mark_src;
            private String answerbody1;
            private String stu_answer_src;
            private Object draft_paper;
            private String did;
            private String taskstate;
            private String question_id;
            private String id;
            private String auto;
            private String answer1;
            private String answer2;
            private String parse;
            private String new_type;
            private String basetype;
            /**
             * Object here, so diff sent as 3 comes back as the Double 3.0, not as the text 3 that
             * DataBean holds.
             */
            private Object diff;
            private String knowledges;
            private String update_time;
            private String realname;
            private List<?> stu_video_src;
            private String echarts;
            private String body;//题干
            /**
             * Primitive, defaulting to 0 when missing or null, as in DataBean.
             */
            private int optioncount;//选项数量
            private int questionno;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public Object getMarkingbody() {
                return markingbody;
            }

            public void setMarkingbody(Object markingbody) {
                this.markingbody = markingbody;
            }

            public Object getRaty() {
                return raty;
            }

            public void setRaty(Object raty) {
                this.raty = raty;
            }

            public String getAnswertime() {
                return answertime;
            }

            public void setAnswertime(String answertime) {
                this.answertime = answertime;
            }

            public Object getTea_mark_src() {
                return tea_mark_src;
            }

            public void setTea_mark_src(Object tea_mark_src) {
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

            public List<?> getStu_video_src() {
                return stu_video_src;
            }

            public void setStu_video_src(List<?> stu_video_src) {
                this.stu_video_src = stu_video_src;
            }

            public List<?> getStu_radio_src() {
                return stu_radio_src;
            }

            public void setStu_radio_src(List<?> stu_radio_src) {
                this.stu_radio_src = stu_radio_src;
            }

            /**
             * These accessors come before the study field's declaration; position inside the class
             * makes no difference to Java or to Gson.
             */
            public List<StudyBeanX> getStudy() {
                return study;
            }

            public void setStudy(List<StudyBeanX> study) {
                this.study = study;
            }

            private List<StudyBeanX> study;

            /**
             * A static nested class for one study entry of a sub-question. Every field is a String
             * or a List<String>, so numbers and booleans are read as text, and any object or array
             * value for a String key fails the parse.
             */
            public static class StudyBeanX {
                /**
                 * Typed List<String>, unlike the wildcard lists of the same name in the outer
                 * classes, so each element must be a JSON string, number or boolean.
                 */
                private List<String> stu_radio_src;
                private List<String> stu_video_src;//学生作答
                private String answerbody3;
                private String stu_answer_src3;
                /**
                 * A String here, although the outer classes type markingbody as Object.
                 */
                private String markingbody;
                private String answertime;
                private String realname;
                private String tea_mark_src;
                /**
                 * A String here and an Object in the outer classes, so a value 5 reads as the text
                 * 5 here and as the Double 5.0 there.
                 */
                private String raty;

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
    }
}
