/*
 * Holds a response whose single DataEntity carries a status flag, an int judgebj, an Info header
 * and a list of SetQuestionEntity groups. Each group has a name, an int isgroup and a list of
 * SetEntity questions, and each question may list Sub_questionsEntity items. Those items also
 * serve as list items for the library's multi-item adapters through getItemType. All classes store
 * values through getter and setter pairs, and the toString methods chain from the outer bean down
 * to SetEntity for logging. Every nested type is a non-static inner class and every class is
 * Serializable, so serialization follows the nesting through each implicit outer reference.
 */
package com.my.studenthdpad.content.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without a serialVersionUID, so the runtime derives one from the class
 * structure. Adding, removing or retyping fields changes that value, and instances serialized
 * before the change can no longer be read back.
 */
public class BrushAnswerPiGaiDetailBean implements Serializable {

    /**
     * ret reads 0, and msg and data read null, until their setters run; nothing here checks ret
     * before data is used.
     */
    private int ret;
    private String msg;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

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
     * Concatenation prints null for an unset msg or data; otherwise data's own toString runs,
     * which walks into list and info, so the output grows with the number of groups and questions.
     */
    @Override
    public String toString() {
        return "BrushAnswerPiGaiDetailBean{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Non-static inner class, so each DataEntity is tied to an outer bean; serializing it also
     * writes that outer bean, which works because the outer class is Serializable too.
     */
    public class DataEntity implements Serializable {

        /**
         * Primitive boolean that reads false when never set, so an absent value and an explicit
         * false look the same.
         */
        private boolean status;
        /**
         * int that reads 0 when never set; it is the one DataEntity field that toString leaves
         * out.
         */
        private int judgebj;
        private List<SetQuestionEntity> list;
        private Info info;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public int getJudgebj() {
            return judgebj;
        }

        public void setJudgebj(int judgebj) {
            this.judgebj = judgebj;
        }

        /**
         * Returns the stored list object itself, or null when setList was never called, so callers
         * iterating it need a null check.
         */
        public List<SetQuestionEntity> getList() {
            return list;
        }

        public void setList(List<SetQuestionEntity> list) {
            this.list = list;
        }

        public Info getInfo() {
            return info;
        }

        public void setInfo(Info info) {
            this.info = info;
        }

        /**
         * Prints status, list and info; list's toString calls each group's toString in turn, and
         * null fields print as null.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "status=" + status +
                    ", list=" + list +
                    ", info=" + info +
                    '}';
        }

        /**
         * A named group of SetEntity questions; isgroup is a plain int that reads 0 when unset,
         * and nothing here checks it against the contents of set.
         */
        public class SetQuestionEntity implements Serializable {

            private int isgroup;
            private List<SetEntity> set;
            private String name;

            public int getIsgroup() {
                return isgroup;
            }

            public void setIsgroup(int isgroup) {
                this.isgroup = isgroup;
            }

            public List<SetEntity> getSet() {
                return set;
            }

            public void setSet(List<SetEntity> set) {
                this.set = set;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Prints set and name but not isgroup; the elements of set print through
             * SetEntity.toString.
             */
            @Override
            public String toString() {
                return "SetQuestionEntity{" +
                        "set=" + set +
                        ", name='" + name + '\'' +
                        '}';
            }

            /**
             * Non-static inner class of SetQuestionEntity, so its serialized form carries the
             * group, the DataEntity above it and the outer bean. The numeric fields questionno,
             * stu_score and question_sort read 0 when never set.
             */
            public class SetEntity implements Serializable {

                private String id;
                private int questionno;
                private String judge;
                private String question_id;
                private String new_type;
                private String fill;
                /**
                 * float here, while Sub_questionsEntity keeps stu_score as a String; moving a
                 * score between the two needs an explicit conversion such as Float.parseFloat,
                 * which throws on null or non-numeric text.
                 */
                private float stu_score;
                private String auto;
                private String basetype;
                /**
                 * Null until set; unlike most fields it is left out of toString, so logged output
                 * never shows the sub-questions.
                 */
                private List<Sub_questionsEntity> sub_questions;
                private String judge2;
                private int question_sort;

                public int getQuestion_sort() {
                    return question_sort;
                }

                public void setQuestion_sort(int question_sort) {
                    this.question_sort = question_sort;
                }

                public String getJudge2() {
                    return judge2;
                }

                public void setJudge2(String judge2) {
                    this.judge2 = judge2;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getBasetype() {
                    return basetype;
                }

                public void setBasetype(String basetype) {
                    this.basetype = basetype;
                }

                public List<Sub_questionsEntity> getSub_questions() {
                    return sub_questions;
                }

                public void setSub_questions(List<Sub_questionsEntity> sub_questions) {
                    this.sub_questions = sub_questions;
                }

                public void setQuestionno(int questionno) {
                    this.questionno = questionno;
                }

                public void setJudge(String judge) {
                    this.judge = judge;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public int getQuestionno() {
                    return questionno;
                }

                public String getJudge() {
                    return judge;
                }

                public String getQuestion_id() {
                    return question_id;
                }

                public String getFill() {
                    return fill;
                }

                public void setFill(String fill) {
                    this.fill = fill;
                }

                /**
                 * Returns 0.0 when the score was never set, which looks the same as a real score
                 * of zero.
                 */
                public float getStu_score() {
                    return stu_score;
                }

                public void setStu_score(float stu_score) {
                    this.stu_score = stu_score;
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

                /**
                 * Prints questionno, judge, question_id, new_type, fill, stu_score and auto,
                 * leaving out id, basetype, sub_questions, judge2 and question_sort.
                 */
                @Override
                public String toString() {
                    return "SetEntity{" +
                            "questionno=" + questionno +
                            ", judge='" + judge + '\'' +
                            ", question_id='" + question_id + '\'' +
                            ", new_type='" + new_type + '\'' +
                            ", fill='" + fill + '\'' +
                            ", stu_score=" + stu_score +
                            ", auto='" + auto + '\'' +
                            '}';
                }

                /**
                 * Implements the library's MultiItemEntity so sub-questions can feed a multi-item
                 * adapter. getItemType always returns 0, so every item maps to the single view
                 * type registered for 0, whatever its basetype. It declares no toString, so
                 * printing one shows only the default class name and hash.
                 */
                public class Sub_questionsEntity implements MultiItemEntity, Serializable {
                    @Override
                    public int getItemType() {
                        return 0;
                    }

                    private String id;
                    /**
                     * idBase and questionnoBase sit alongside id and questionno with their own
                     * setters; nothing in this class copies one into the other, so each pair has
                     * to be set separately.
                     */
                    private String idBase;
                    private String body;
                    private String basetype;
                    private int optioncount;
                    private String new_type;
                    /**
                     * questionno is an int while question_no below is a String; they are separate
                     * fields with separate setters.
                     */
                    private int questionno;
                    private int questionnoBase;
                    private String judge;
                    private String answer1;
                    private String answer2;
                    private String taskstate;
                    private String question_id;
                    private String auto;
                    /**
                     * String here, so a missing score reads null rather than 0.
                     */
                    private String stu_score;
                    private String question_no; //题号
                    private int question_sort;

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

                    public String getNew_type() {
                        return new_type;
                    }

                    public void setNew_type(String new_type) {
                        this.new_type = new_type;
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

                    public String getAnswer2() {
                        return answer2;
                    }

                    public void setAnswer2(String answer2) {
                        this.answer2 = answer2;
                    }

                    public String getBasetype() {
                        return basetype;
                    }

                    public void setBasetype(String basetype) {
                        this.basetype = basetype;
                    }

                    public String getBody() {
                        return body;
                    }

                    public void setBody(String body) {
                        this.body = body;
                    }

                    public String getAnswer1() {
                        return answer1;
                    }

                    public void setAnswer1(String answer1) {
                        this.answer1 = answer1;
                    }

                    public String getAuto() {
                        return auto;
                    }

                    public void setAuto(String auto) {
                        this.auto = auto;
                    }

                    //扩展属性使用 非 api属性
                    private boolean tempTest;

                    /**
                     * Reads false until setTempTest(true) is called; nothing in this class sets
                     * it.
                     */
                    public boolean isTempTest() {
                        return tempTest;
                    }

                    public void setTempTest(boolean tempTest) {
                        this.tempTest = tempTest;
                    }

                    public int getQuestion_sort() {
                        return question_sort;
                    }

                    public void setQuestion_sort(int question_sort) {
                        this.question_sort = question_sort;
                    }

                    public String getJudge() {
                        return judge;
                    }

                    public void setJudge(String judge) {
                        this.judge = judge;
                    }

                    public String getTaskstate() {
                        return taskstate;
                    }

                    public void setTaskstate(String taskstate) {
                        this.taskstate = taskstate;
                    }

                    public String getQuestion_no() {
                        return question_no;
                    }

                    public void setQuestion_no(String question_no) {
                        this.question_no = question_no;
                    }

                    public String getQuestion_id() {
                        return question_id;
                    }

                    public void setQuestion_id(String question_id) {
                        this.question_id = question_id;
                    }

                    public String getStu_score() {
                        return stu_score;
                    }

                    /**
                     * Stores the text as given, with no check that it holds a number.
                     */
                    public void setStu_score(String stu_score) {
                        this.stu_score = stu_score;
                    }

                }
            }
        }

        /**
         * Non-static inner class of DataEntity. answertime, chaptername, title and choice are
         * Strings; the three time fields are ints, so they read 0 when unset and cannot hold
         * values above 2147483647.
         */
        public class Info implements Serializable {

            private String answertime;
            private String chaptername;
            private String title;
            private String choice;
            private int create_time;
            private int end_time;
            private int start_time;

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public int getEnd_time() {
                return end_time;
            }

            public void setEnd_time(int end_time) {
                this.end_time = end_time;
            }

            public int getStart_time() {
                return start_time;
            }

            public void setStart_time(int start_time) {
                this.start_time = start_time;
            }

            public void setAnswertime(String answertime) {
                this.answertime = answertime;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public void setTitle(String title) {
                this.title = title;
            }


            public String getAnswertime() {
                return answertime;
            }

            public String getChaptername() {
                return chaptername;
            }

            public String getTitle() {
                return title;
            }


            public String getChoice() {
                return choice;
            }

            public void setChoice(String choice) {
                this.choice = choice;
            }

            /**
             * Prints the four String fields only; create_time, end_time and start_time are not
             * included.
             */
            @Override
            public String toString() {
                return "Info{" +
                        "answertime='" + answertime + '\'' +
                        ", chaptername='" + chaptername + '\'' +
                        ", title='" + title + '\'' +
                        ", choice='" + choice + '\'' +
                        '}';
            }
        }
    }
}
