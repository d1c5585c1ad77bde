/*
 * Holds a parsed homework-marking response as a four-level tree. A status code and message wrap a
 * DataEntity, which holds one InfoEntity for the task and a list of ListEntity groups. Each group
 * holds SetEntity questions, and each question holds Sub_questionsEntity parts. Every level is a
 * mutable holder that does no validation, so any key the source data omits stays null, 0 or false.
 * The only logic is in Sub_questionsEntity.getItemType, which turns auto, basetype and optioncount
 * into a view type number so a multi-item list adapter can pick a row layout. Callers walk the
 * tree top-down through the getters and must null-check each level and list before using it.
 */
package com.my.studenthdpad.content.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 批改作业答案数据类
 */
public class PiGaiAnswerQuestionsRsp {

    /**
     * Status code, kept as an int, so a missing value reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int ret;
    /**
     * Message text that travels with ret; null when not supplied.
     */
    private String msg;
    /**
     * Payload root; null when absent, so check getData() before calling getInfo() or getList() on
     * it.
     */
    private DataEntity data;

    /**
     * The setters and getters in this file only copy references: a list passed to a setter is
     * stored as given, so later changes to that list show through the matching getter.
     */
    public void setRet(int ret){
        this.ret = ret;
    }
    public void setMsg(String msg){
        this.msg = msg;
    }
    public void setData(DataEntity data){
        this.data = data;
    }
    public int getRet(){
        return this.ret;
    }
    public String getMsg(){
        return this.msg;
    }
    public DataEntity getData(){
        return this.data;
    }

    /**
     * Non-static inner class, so every instance holds a hidden reference to an enclosing
     * PiGaiAnswerQuestionsRsp; building one by hand needs the form outer.new DataEntity().
     */
    public class DataEntity {

        /**
         * Task-level details; a single object per DataEntity, unlike the list of groups beside it.
         */
        private InfoEntity info;
        /**
         * Question groups kept in the order they arrive; null if the key is missing and empty if
         * the source sends none, so loops must handle both cases.
         */
        private List<ListEntity> list;

        public void setInfo(InfoEntity info){
            this.info = info;
        }
        public void setList(List<ListEntity> list){
            this.list = list;
        }
        public InfoEntity getInfo(){
            return this.info;
        }
        public List<ListEntity> getList(){
            return this.list;
        }

        /**
         * Describes the task as a whole; start and end times and the task state are raw strings
         * that are neither parsed nor checked here.
         */
        public class InfoEntity {

            private String taskstate;
            /**
             * Stored as an int, unlike the string-typed starttime and endtime; this class sets no
             * unit or range for it.
             */
            private int consumingtime;
            private String tasktype;
            /**
             * Also an int that defaults to 0, so a missing value looks the same as a real 0.
             */
            private int checktime;
            private String endtime;
            private String chaper_id;
            private String chaptername;
            private String taskname;
            private String tid;
            private String starttime;

            /**
             * The accessors for delayed_time2 sit above the field declaration; Java allows members
             * in any order, so moving them changes nothing.
             */
            public long getDelayed_time2() {
                return delayed_time2;
            }

            public void setDelayed_time2(long delayed_time2) {
                this.delayed_time2 = delayed_time2;
            }

            /**
             * The only long in InfoEntity, so it can hold values beyond the int range that
             * consumingtime and checktime are limited to.
             */
            private long delayed_time2;

            public int getIs_revision() {
                return is_revision;
            }

            public void setIs_revision(int is_revision) {
                this.is_revision = is_revision;
            }

            /**
             * Int flag that defaults to 0 when absent; no method here reads or interprets it.
             */
            private int is_revision;

            public String getTasktype() {
                return tasktype;
            }

            public void setTasktype(String tasktype) {
                this.tasktype = tasktype;
            }

            public int getChecktime() {
                return checktime;
            }

            public void setChecktime(int checktime) {
                this.checktime = checktime;
            }

            public String getTaskstate() {
                return taskstate;
            }

            public void setTaskstate(String taskstate) {
                this.taskstate = taskstate;
            }

            public int getConsumingtime() {
                return consumingtime;
            }

            public void setConsumingtime(int consumingtime) {
                this.consumingtime = consumingtime;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public void setChaptername(String chaptername){
                this.chaptername = chaptername;
            }
            public void setEndtime(String endtime){
                this.endtime = endtime;
            }
            public void setTaskname(String taskname){
                this.taskname = taskname;
            }
            public void setChaper_id(String chaper_id){
                this.chaper_id = chaper_id;
            }
            public void setStarttime(String starttime){
                this.starttime = starttime;
            }
            public String getChaptername(){
                return this.chaptername;
            }
            public String getEndtime(){
                return this.endtime;
            }
            public String getTaskname(){
                return this.taskname;
            }
            public String getChaper_id(){
                return this.chaper_id;
            }
            public String getStarttime(){
                return this.starttime;
            }
        }

        /**
         * One group of questions: a group-level name, score and message, plus its SetEntity
         * entries in set.
         */
        public class ListEntity {

            /**
             * Group score kept as text, so callers that add or compare scores must parse it and
             * handle null or non-numeric values themselves.
             */
            private String score;
            /**
             * Int that defaults to 0; this class stores it without acting on it.
             */
            private int isgroup;
            /**
             * Questions of this group in source order; null when absent.
             */
            private List<SetEntity> set;
            private String name;
            private String message;

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getIsgroup() {
                return isgroup;
            }

            public void setIsgroup(int isgroup) {
                this.isgroup = isgroup;
            }

            public void setScore(String score){
                this.score = score;
            }
            public void setSet(List<SetEntity> set){
                this.set = set;
            }
            public void setName(String name){
                this.name = name;
            }
            public String getScore(){
                return this.score;
            }
            public List<SetEntity> getSet(){
                return this.set;
            }
            public String getName(){
                return this.name;
            }

            /**
             * One question in a group. It repeats several keys that Sub_questionsEntity also has
             * (judge, judge2, stu_score, taskstate, question_sort, pid) at the question level, and
             * keeps its parts in sub_questions.
             */
            public class SetEntity {

                private String score;
                private String auto;
                private String new_type;
                /**
                 * Student score as text, separate from the question's own score field; the two are
                 * never compared or combined here.
                 */
                private String stu_score;
                private String judge;
                private String question_id;
                private String taskstate;
                private String question_no;
                /**
                 * The parts of this question; each element decides its own row layout through
                 * getItemType.
                 */
                private List<Sub_questionsEntity> sub_questions;
                private String pid;
                private String basetype;
                private String judge2;

                public int getQuestion_sort() {
                    return question_sort;
                }

                public void setQuestion_sort(int question_sort) {
                    this.question_sort = question_sort;
                }

                /**
                 * Ordering key stored as an int; nothing in this class sorts by it, so any
                 * ordering must be done by the caller.
                 */
                private int question_sort;

                public String getPid() {
                    return pid;
                }

                public void setPid(String pid) {
                    this.pid = pid;
                }

                public String getBasetype() {
                    return basetype;
                }

                public void setBasetype(String basetype) {
                    this.basetype = basetype;
                }

                public void setScore(String score){
                    this.score = score;
                }
                public void setAuto(String auto){
                    this.auto = auto;
                }

                public String getJudge2() {
                    return judge2;
                }

                public void setJudge2(String judge2) {
                    this.judge2 = judge2;
                }

                public void setQuestion_no(String question_no){
                    this.question_no = question_no;
                }
                public String getNew_type() {
                    return new_type;
                }

                public void setNew_type(String new_type) {
                    this.new_type = new_type;
                }

                public void setStu_score(String stu_score){
                    this.stu_score = stu_score;
                }
                public void setJudge(String judge){
                    this.judge = judge;
                }
                public void setQuestion_id(String question_id){
                    this.question_id = question_id;
                }
                public void setTaskstate(String taskstate){
                    this.taskstate = taskstate;
                }
                public String getScore(){
                    return this.score;
                }
                public String getAuto(){
                    return this.auto;
                }
                public String getQuestion_no(){
                    return this.question_no;
                }
                public String getStu_score(){
                    return this.stu_score;
                }
                public String getJudge(){
                    return this.judge;
                }
                public String getQuestion_id(){
                    return this.question_id;
                }
                public String getTaskstate(){
                    return this.taskstate;
                }

                public void setSub_questions(List<Sub_questionsEntity> sub_questions){
                    this.sub_questions = sub_questions;
                }
                public List<Sub_questionsEntity> getSub_questions(){
                    return this.sub_questions;
                }

                /**
                 * Leaf item shown as one row of a multi-item list; implementing MultiItemEntity
                 * lets the adapter ask each item for its view type through getItemType.
                 */
                public class Sub_questionsEntity implements MultiItemEntity {

                    private String answer2;
                    private String auto;
                    private String basetype;
                    private String new_type;
                    private String body;
                    private String answer1;
                    private String judge;
                    /**
                     * Read by getItemType only when auto is "1" and basetype is "3"; there a count
                     * of exactly 1 gives type 1 and any other count gives type 4.
                     */
                    private int optioncount;
                    private int questionno;
                    /**
                     * Kept as a separate field beside questionno; no method here copies one into
                     * the other or links them.
                     */
                    private int questionnoBase;
                    private String id;
                    /**
                     * Stored beside id without any link between them; both are set only through
                     * their own setters.
                     */
                    private String idBase;
                    private String stu_score; //学生得分
                    private String question_id;  //问题id
                    private String taskstate; //状态值
                    private String question_no; //试题号
                    private String pid;
                    /**
                     * Boolean that defaults to false; its getter follows the isX naming used for
                     * booleans.
                     */
                    private boolean tempTest;
                    private int question_sort;
                    private String judge2;

                    public String getJudge2() {
                        return judge2;
                    }

                    public void setJudge2(String judge2) {
                        this.judge2 = judge2;
                    }

                    public String getQuestion_id() {
                        return question_id;
                    }

                    public void setQuestion_id(String question_id) {
                        this.question_id = question_id;
                    }

                    public String getQuestion_no() {
                        return question_no;
                    }

                    public void setQuestion_no(String question_no) {
                        this.question_no = question_no;
                    }

                    public String getStu_score() {
                        return stu_score;
                    }

                    public void setStu_score(String stu_score) {
                        this.stu_score = stu_score;
                    }

                    public String getTaskstate() {
                        return taskstate;
                    }

                    public void setTaskstate(String taskstate) {
                        this.taskstate = taskstate;
                    }

                    public String getJudge() {
                        return judge;
                    }

                    public void setJudge(String judge) {
                        this.judge = judge;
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

                    public void setAnswer2(String answer2){
                        this.answer2 = answer2;
                    }
                    public void setBasetype(String basetype){
                        this.basetype = basetype;
                    }
                    public void setNew_type(String new_type){
                        this.new_type = new_type;
                    }
                    public void setBody(String body){
                        this.body = body;
                    }
                    public void setAnswer1(String answer1){
                        this.answer1 = answer1;
                    }
                    public void setOptioncount(int optioncount){
                        this.optioncount = optioncount;
                    }
                    public void setQuestionno(int questionno){
                        this.questionno = questionno;
                    }


                    public String getAnswer2(){
                        return this.answer2;
                    }
                    public String getBasetype(){
                        return this.basetype;
                    }
                    public String getNew_type(){
                        return this.new_type;
                    }
                    public String getBody(){
                        return this.body;
                    }
                    public String getAnswer1(){
                        return this.answer1;
                    }
                    public int getOptioncount(){
                        return this.optioncount;
                    }
                    public int getQuestionno(){
                        return this.questionno;
                    }

                    // 根据 auto 与 basetype 决定列表项的视图类型
                    @Override
                    public int getItemType() {
                        // An auto of "2" returns 5 before basetype is read, so basetype may be
                        // null in that case.
                        if ("2".equals(getAuto())){
                            return 5;
                        }
                        // "1".equals(...) is called on the literal, so a null auto does not throw;
                        // it skips this branch and falls to the final else, giving 5.
                        if ("1".equals(getAuto())){
                            // From here on basetype must be non-null, because equals is called on
                            // the field's value and a null basetype throws NullPointerException. A
                            // basetype of "1" or "2" gives type 0.
                            if (getBasetype().equals("1") || getBasetype().equals("2")){
                                return 0;
                            }else if (getBasetype().equals("3")){
                                // Example: auto "1", basetype "3" and optioncount 1 return 1; the
                                // same item with optioncount 0 or 4 returns 4.
                                if(getOptioncount()==1){
                                    return 1;
                                }else{
                                    return 4;
                                }

                            }else if (getBasetype().equals("4")){
                                // Example: auto "1" with basetype "4" returns 2.
                                return 2;
                            }else if (getBasetype().equals("5")){
                                // Example: auto "1" with basetype "5" returns 3.
                                return 3;
                            }else {
                                // Any other basetype, such as "6" or an empty string, gets type 1,
                                // the same as the single-option basetype "3" case.
                                return 1;
                            }
                        }else {
                            // Any auto other than "1" or "2", such as "0", ends here and returns
                            // 5, the same type that auto "2" gets at the top.
                            return 5;
                        }

                    }
                }
            }
        }
    }
}
