/*
 * Models a parsed reply whose data list nests four levels deep: each DataEntity holds counts, a
 * score, a list of KnowName name/count pairs and a list of SetEntity questions, and each SetEntity
 * may hold a list of Sub_questionsEntity items. Every nested type is a non-static inner class, so
 * each level can only be created through an instance of the level above it. Apart from accessors,
 * the one piece of logic is Sub_questionsEntity.getItemType, which maps the auto and basetype
 * strings and optioncount to a view-type number from 0 to 5 for the adapter library's multi-item
 * lists. Lists are stored by reference and stay null until set.
 */
package com.my.studenthdpad.content.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class AfterClassQuestionRsp {

    /**
     * Defaults to 0 if never set, so an unset status reads the same as an explicit 0.
     */
    private int ret;
    private String msg;

    /**
     * Null until setData is called; the list passed in is kept itself, not copied.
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
     * Non-static inner class; code outside must create it as response.new DataEntity(), and every
     * KnowName and SetEntity created from it is tied to that DataEntity instance in turn.
     */
    public class DataEntity {
        private String title;
        private String chapter;
        /**
         * Plain int with no check on its value; it stays 0 when not set.
         */
        private int isgroup;
        private String name;
        /**
         * Both counts are Strings, so working out, say, 25 of 30 submitted needs Integer.parseInt
         * on each, which throws NumberFormatException for null or non-numeric text.
         */
        private String studentnum;//布置数
        private String submitnum;//提交数
        private String sid;

        /**
         * Returns the field knowname, declared further down; Java allows a method to use a field
         * declared later in the class body.
         */
        public List<KnowName> getKnowname() {
            return knowname;
        }

        public void setKnowname(List<KnowName> knowname) {
            this.knowname = knowname;
        }

        /**
         * One float field shared by both setScore overloads; its getter always returns the last
         * value written by either one.
         */
        private float score;

        private List<SetEntity> set;

        public String getStudentnum() {
            return studentnum;
        }

        public void setStudentnum(String studentnum) {
            this.studentnum = studentnum;
        }

        /**
         * Null until setKnowname is called; the list is stored by reference.
         */
        private List<KnowName> knowname;

        public String getSubmitnum() {
            return submitnum;
        }

        public void setSubmitnum(String submitnum) {
            this.submitnum = submitnum;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getKnowledgePname() {
            return knowledgePname;
        }

        public void setKnowledgePname(String knowledgePname) {
            this.knowledgePname = knowledgePname;
        }

        /**
         * Separate from the knowledgePname field in SetEntity; nothing copies a value between the
         * two levels.
         */
        private String knowledgePname;

        public int getIsgroup() {
            return isgroup;
        }

        public void setIsgroup(int isgroup) {
            this.isgroup = isgroup;
        }

        /**
         * The float overload stores the value unchanged, so 7.5f reads back as 7.5.
         */
        public void setScore(float score) {
            this.score = score;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public float getScore() {
            return score;
        }

        /**
         * A call with an int argument such as setScore(8) selects this overload and widens the
         * value to 8.0f. Ints above 16777216 can lose precision in that widening; for example,
         * 16777217 is stored as 16777216.0f.
         */
        public void setScore(int score) {
            this.score = score;
        }

        public void setSet(List<SetEntity> set) {
            this.set = set;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SetEntity> getSet() {
            return set;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Inner class of DataEntity holding one name with an int count that defaults to 0; nothing
         * prevents two entries in the list from having the same name.
         */
        public class KnowName {
            private String name;
            private int count;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }

        /**
         * One question entry. It is an inner class of DataEntity, so it needs a DataEntity
         * instance to be created. Besides text, answers and scoring, it holds lists of media links
         * and an optional sub_questions list whose items decide their own view type.
         */
        public class SetEntity {
            private String uniqid;
            private String new_type;
            private String basetype;
            private String audio;
            private String body;
            private String answerid;
            private String parse;
            private String answer;
            private String answerbody2;
            private String answerbody1;
            private String answer1;
            private String answer2;
            private String id;
            private String sid;
            /**
             * question_sort is an int, while questionno and question_no are both Strings; the
             * three are stored independently, and nothing here keeps them in agreement.
             */
            private int question_sort;
            private String questionno;
            private String question_no;
            /**
             * A String at this level, but an int in Sub_questionsEntity, so carrying a value
             * between the two levels needs parsing, e.g. Integer.parseInt("4").
             */
            private String optioncount;
            private String source;
            /**
             * Stored as an int here, unlike the string time fields in the other response types; it
             * defaults to 0.
             */
            private int endtime;

            public String getAnswerid() {
                return answerid;
            }

            public void setAnswerid(String answerid) {
                this.answerid = answerid;
            }

            public int getDiff() {
                return diff;
            }

            public void setDiff(int diff) {
                this.diff = diff;
            }

            public int getPower() {
                return power;
            }

            public void setPower(int power) {
                this.power = power;
            }

            /**
             * Both diff and power are plain ints read through the getters above; they stay 0 until
             * set.
             */
            private int diff;
            private int power;

            public String getTitlename() {
                return titlename;
            }

            public void setTitlename(String titlename) {
                this.titlename = titlename;
            }

            public String getTaskstate() {
                return taskstate;
            }

            public void setTaskstate(String taskstate) {
                this.taskstate = taskstate;
            }

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public String getKnowledges() {
                return knowledges;
            }

            public void setKnowledges(String knowledges) {
                this.knowledges = knowledges;
            }

            private String titlename;
            private String knowledges;

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            private String task_id;
            private String chaptername;
            private String taskstate;//任务状态  布置、批改

            public int getQuestion_sort() {
                return question_sort;
            }

            public void setQuestion_sort(int question_sort) {
                this.question_sort = question_sort;
            }

            public String getKnowledgePname() {
                return knowledgePname;
            }

            public void setKnowledgePname(String knowledgePname) {
                this.knowledgePname = knowledgePname;
            }

            private String knowledgePname;

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public int getEndtime() {
                return endtime;
            }

            public void setEndtime(int endtime) {
                this.endtime = endtime;
            }

            public String getBasetype() {
                return basetype;
            }

            public void setBasetype(String basetype) {
                this.basetype = basetype;
            }

            public String getJudge() {
                return judge;
            }

            public void setJudge(String judge) {
                this.judge = judge;
            }

            /**
             * Plain String with no fixed set of allowed values enforced here.
             */
            private String judge;

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getMarkingbody() {
                return markingbody;
            }

            public void setMarkingbody(String markingbody) {
                this.markingbody = markingbody;
            }

            public void setAnswerbody2(String answerbody2) {
                this.answerbody2 = answerbody2;
            }

            public String getAnswerbody2() {
                return answerbody2;
            }

            public String getAnswerbody1() {
                return answerbody1;
            }

            public void setAnswerbody1(String answerbody1) {
                this.answerbody1 = answerbody1;
            }

            private String markingbody;

            /**
             * Float score for this question, separate from DataEntity's score; neither value is
             * derived from the other.
             */
            private float score;

            public List<String> getTea_mark_src() {
                return tea_mark_src;
            }

            public void setTea_mark_src(List<String> tea_mark_src) {
                this.tea_mark_src = tea_mark_src;
            }

            private List<String> tea_mark_src;//老师批注图片

            public List<String> getStu_answer_src() {
                return stu_answer_src;
            }

            public void setStu_answer_src(List<String> stu_answer_src) {
                this.stu_answer_src = stu_answer_src;
            }

            /**
             * 学生答案图片
             */
            private List<String> stu_answer_src;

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

            public String getQuestion_no() {
                return question_no;
            }

            public void setQuestion_no(String question_no) {
                this.question_no = question_no;
            }

            public float getScore() {
                return score;
            }

            public void setScore(float score) {
                this.score = score;
            }

            public String getNew_type() {
                return new_type;
            }

            public void setNew_type(String new_type) {
                this.new_type = new_type;
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getUniqid() {
                return uniqid;
            }

            public void setUniqid(String uniqid) {
                this.uniqid = uniqid;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getOptioncount() {
                return optioncount;
            }

            public void setOptioncount(String optioncount) {
                this.optioncount = optioncount;
            }

            public String getQuestionno() {
                return questionno;
            }

            public void setQuestionno(String questionno) {
                this.questionno = questionno;
            }

            public void setAuto(String auto) {
                this.auto = auto;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getAuto() {
                return auto;
            }

            public String getId() {
                return id;
            }

            /**
             * This level also has an auto string, but getItemType reads only the
             * Sub_questionsEntity's own auto, so setting it here does not affect any item's view
             * type.
             */
            private String auto;
            private String question_id;

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getQuestion_id() {
                return question_id;
            }

            /**
             * Null when a question has no sub-questions; a reader must check for null before
             * iterating.
             */
            private List<Sub_questionsEntity> sub_questions;

            public void setSub_questions(List<Sub_questionsEntity> sub_questions) {
                this.sub_questions = sub_questions;
            }

            public List<Sub_questionsEntity> getSub_questions() {
                return sub_questions;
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
             * These two lists default to null and are separate from the same-named lists on each
             * sub-question.
             */
            private List<String> stu_radio_src;//学生听说作业
            private List<String> stu_video_src;//学生视频作业

            /**
             * Innermost item and the only type here with behaviour: implementing MultiItemEntity
             * lets a multi-item adapter call getItemType to choose a layout for each row. It must
             * be created through a SetEntity, as set.new Sub_questionsEntity().
             */
            public class Sub_questionsEntity implements MultiItemEntity {
                private String auto;//判断是否自动批改
                private String new_type;
                private String answerbody1;
                private String answerbody2;
                /**
                 * An int at this level; getItemType compares it with exactly 1, so its default of
                 * 0 counts as "not 1".
                 */
                private int optioncount;
                private int questionno;
                private String answer2;
                private String basetype;
                private String body;
                private String answer1;
                private String id;
                /**
                 * These three are plain stored values; idBase starts null, questionnoBase 0 and
                 * tempTest false until their setters run.
                 */
                private String idBase;
                private int questionnoBase;
                private boolean tempTest;
                private String pid;
                private int question_sort;
                /**
                 * Float score for this sub-question; nothing here sums it into the parent
                 * SetEntity's score.
                 */
                private float score;
                private String question_id;
                private String taskstate;//对题任务状态  布置、批改
                private String question_no;

                public String getAnswerid() {
                    return answerid;
                }

                public void setAnswerid(String answerid) {
                    this.answerid = answerid;
                }

                private String answerid;

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public String getTaskstate() {
                    return taskstate;
                }

                public void setTaskstate(String taskstate) {
                    this.taskstate = taskstate;
                }

                public float getScore() {
                    return score;
                }

                public void setScore(float score) {
                    this.score = score;
                }

                public List<String> getTea_mark_src() {
                    return tea_mark_src;
                }

                public void setTea_mark_src(List<String> tea_mark_src) {
                    this.tea_mark_src = tea_mark_src;
                }

                public List<String> getStu_answer_src() {
                    return stu_answer_src;
                }

                public void setStu_answer_src(List<String> stu_answer_src) {
                    this.stu_answer_src = stu_answer_src;
                }

                private List<String> tea_mark_src;
                private List<String> stu_answer_src;
                private List<String> stu_radio_src;//学生听说作业
                private List<String> stu_video_src;//学生视频作业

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

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public int getQuestion_sort() {
                    return question_sort;
                }

                public void setQuestion_sort(int question_sort) {
                    this.question_sort = question_sort;
                }

                public String getQuestion_no() {
                    return question_no;
                }

                public void setQuestion_no(String question_no) {
                    this.question_no = question_no;
                }

                public boolean isTempTest() {
                    return tempTest;
                }

                public void setTempTest(boolean tempTest) {
                    this.tempTest = tempTest;
                }

                public String getAuto() {
                    return auto;
                }

                public void setAuto(String auto) {
                    this.auto = auto;
                }

                public String getAnswerbody1() {
                    return answerbody1;
                }

                public void setAnswerbody1(String answerbody1) {
                    this.answerbody1 = answerbody1;
                }

                public String getAnswerbody2() {
                    return answerbody2;
                }

                public void setAnswerbody2(String answerbody2) {
                    this.answerbody2 = answerbody2;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIdBase() {
                    return idBase;
                }

                public void setIdBase(String idBase) {
                    this.idBase = idBase;
                }

                public int getQuestionnoBase() {
                    return questionnoBase;
                }

                public void setQuestionnoBase(int questionnoBase) {
                    this.questionnoBase = questionnoBase;
                }

                public void setNew_type(String new_type) {
                    this.new_type = new_type;
                }

                public void setOptioncount(int optioncount) {
                    this.optioncount = optioncount;
                }

                public void setQuestionno(int questionno) {
                    this.questionno = questionno;
                }

                public void setAnswer2(String answer2) {
                    this.answer2 = answer2;
                }

                public void setBasetype(String basetype) {
                    this.basetype = basetype;
                }

                public void setBody(String body) {
                    this.body = body;
                }

                public void setAnswer1(String answer1) {
                    this.answer1 = answer1;
                }

                public String getNew_type() {
                    return new_type;
                }

                public int getOptioncount() {
                    return optioncount;
                }

                public int getQuestionno() {
                    return questionno;
                }

                public String getAnswer2() {
                    return answer2;
                }

                public String getBasetype() {
                    return basetype;
                }

                public String getBody() {
                    return body;
                }

                public String getAnswer1() {
                    return answer1;
                }

                /**
                 * Picks a view type from auto first, then basetype, then optioncount. Fields are
                 * read through the getters, so the result always reflects the latest setter calls.
                 * Unless auto is "1", auto alone decides the result: "2" or any other value gives
                 * 5 without basetype being read. For example, auto "2" with basetype "3" returns
                 * 5.
                 */
                @Override
                public int getItemType() {
                    // Calling equals on the literal means a null auto does not throw here; it
                    // simply falls through to the final else.
                    if ("2".equals(getAuto())) {//设置了简答题
                        //自定义
                        return 5;
                    } else if ("1".equals(getAuto())) {//自动批改
                        //判断是不是组合题
                        if (getBasetype().equals("1") || getBasetype().equals("2")) {
                            //组合题
                            return 0;
                        } else {
                            //单个题
                            if (getBasetype().equals("3")) {
                                //判断是单选题
                                if (getOptioncount() == 1) {//单选题
                                    // Only an optioncount of exactly 1 reaches this return for
                                    // basetype "3"; for example, optioncount 4 goes to the branch
                                    // below.
                                    return 1;
                                } else {//多选题
                                    // Any optioncount other than 1 ends here, including 0 or a
                                    // negative value, so an unset count also yields 4.
                                    return 4;//多选题
                                }
                            } else {
                                // Reached only when auto is "1" and basetype is none of "1", "2"
                                // or "3". The earlier equals calls on basetype mean a null
                                // basetype with auto "1" throws NullPointerException before this
                                // line.
                                if (getBasetype().equals("4")) {
                                    //判断是判断题
                                    return 2;
                                } else if (getBasetype().equals("5")) {
                                    // For example, auto "1" with basetype "5" returns 3.
                                    return 3;//填空题
                                }
                                // The fallback for any other basetype string, such as "6" or "":
                                // it returns 1, the same view type as the single-option case, so
                                // both get the same layout.
                                return 1;//描述题
                            }
                        }
                    } else {
                        // Covers an auto of null, "0" or any other text; for example, auto null
                        // with basetype "3" returns 5, because basetype is never read on this
                        // path.
                        return 5;//自动批改不能批改 走简答
                    }
                }


            }
        }
    }
}
