/*
 * Builds the parameter maps for the app's server requests. Each static method creates a fresh
 * HashMap<String, String> and fills it with a fixed service value, usually the session token, the
 * caller's arguments, and values read when the method runs. Those values come from the SharedPrefs
 * store opened as "HDPadUserSpCache" or from static fields of two AppConfig classes. The imported
 * utils AppConfig supplies token and sessionId, even where it is written with its full package
 * name. The config AppConfig, always written in full, supplies classCode, schoolId, sceneState,
 * loginState and userId. Because nothing is cached, callers must set the token and store the
 * selected subject, task and similar ids before building a request, and a returned map can be
 * changed by its caller without affecting later calls.
 */
package com.my.studenthdpad.content.api;

import android.text.TextUtils;

import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.StrUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static builders and no instance state. The keys are the literal parameter names of
 * each request, and their spellings differ between requests (subjectcd against subcd, taskid
 * against task_id), so copy a key from a builder of the same service rather than from a neighbour.
 * Several builders put an argument under a key with a different name, as noted at each one.
 */
public class ApiParams {
    /**
     * 评测练习-获取已做题目
     */
    public static Map<String, String> buildAlreadyStudy(String sid, String knowledgeId, String power) {
        // The builders here open the SharedPrefs store under this same name as their first step,
        // and every SharedPrefs.get call in this class follows such an init. Keep that order and
        // the exact name when adding a builder that reads stored values.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The token is read from the static field when the method runs, so a map built before the
        // field is set carries whatever the field held at that moment.
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("service", "App.Evaluate.AlreadyStudy");
        map.put("sid", sid);
        map.put("knowledgeId", knowledgeId);
        map.put("power", power);
        // Comparing against the literal lets a null classCode fall through to the else branch
        // without throwing. classCode "2" sends type "2", and null or any other value sends an
        // empty type, so the type key is always present.
        if ("2".equals(com.my.studenthdpad.content.config.AppConfig.classCode)) {
            map.put("type", "2");
        } else {
            map.put("type", "");
        }
        return map;
    }

    /**
     * 评测练习-获取上一题
     */
    public static Map<String, String> buildGetUpQuestion(String sid, String knowledgeId, String power) {
        // buildAlreadyStudy, buildChangeQuestion and buildSubEvaOne build the same sid,
        // knowledgeId, power and classCode-derived type as this builder, apart from their service
        // and extra keys. Keeping the four in step keeps the evaluation requests consistent.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("service", "App.Evaluate.GetUpQuestion");
        map.put("sid", sid);
        map.put("knowledgeId", knowledgeId);
        map.put("power", power);
        if ("2".equals(com.my.studenthdpad.content.config.AppConfig.classCode)) {
            map.put("type", "2");
        } else {
            map.put("type", "");
        }
        return map;
    }

    /**
     * 评测练习获取评测报告
     */
    public static Map<String, String> buildEvaReport(String sid, String type) {
        // Here type is passed through exactly as the caller gives it, unlike the evaluation
        // builders that derive it from classCode.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetEvaReport");
        map.put("token", token);
        map.put("sid", sid);
        map.put("type", type);
        return map;
    }

    /**
     * 登陆
     */
    public static Map<String, String> buildLogin(String name, String pwd, int status, String macAddress) {
        // Unlike most builders here, login sends no token and does not open the store. It sends
        // the credentials, the caller's macAddress and the int status as version text, so status 2
        // becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.Stulogin");
        map.put("username", name);
        map.put("password", pwd);
        map.put("version", status + "");
        // padid is added only when the config schoolId is neither null nor empty, since
        // TextUtils.isEmpty covers both. Otherwise the key is absent rather than blank.
        if (!TextUtils.isEmpty(com.my.studenthdpad.content.config.AppConfig.schoolId)) {
            map.put("padid", com.my.studenthdpad.content.config.AppConfig.schoolId);
        }
        map.put("macAddress", macAddress);
        return map;
    }

    /**
     * 更新题目被做次数
     */
    public static Map<String, String> buildStudentCountUpdate(String subjectId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // type is taken from the stored fromtype entry rather than an argument. The cast expects a
        // String under that key, and any other stored type would throw ClassCastException here.
        String fromtype = (String) SharedPrefs.get("fromtype", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Studentcount.UpdateStudentCount");
        map.put("token", token);
        map.put("type", fromtype);
        // The subjectId argument is sent under subjectcd, the key that most other builders fill
        // from the stored subjected_id entry.
        map.put("subjectcd", subjectId);
        return map;
    }

    /**
     * 学科信息
     */
    public static Map<String, String> buildSubjectList(int isPad) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // As in buildStudentCountUpdate, type comes from the stored fromtype value, so both
        // requests change together when that entry changes.
        String fromType = (String) SharedPrefs.get("fromtype", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetSubject");
        map.put("token", token);
        map.put("type", fromType);
        // The int isPad is sent as show and turned into text by concatenation, so 1 becomes "1".
        map.put("show", isPad + "");
        return map;
    }

    /**
     * 知识点
     */
    public static Map<String, String> buildKnowledgeList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        // Only service and token are sent, so the result depends on nothing but the logged-in
        // session.
        map.put("service", "App.Knowledge.GetKnowledge");
        map.put("token", token);
        return map;
    }

    /**
     * 获取题目被做次数
     */
    public static Map<String, String> buildStudentCount() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Studentcount.GetStudentCount");
        map.put("token", token);
        return map;
    }

    /**
     * 课后考试-任务-获取考试任务
     */
    public static Map<String, String> buildAfterClassTasks(int page, String usetype, String status, String taskModule) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // The stored key is subjected_id and its value goes out as subjectcd. Every builder in
        // this class that reads the stored subject uses this same key, so saving the selection
        // there updates all of them.
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAfterClass");
        map.put("token", token);
        // page is an int sent as decimal text, so page 3 gives "3". usetype, status and taskModule
        // pass through unchanged.
        map.put("page", page + "");
        map.put("usetype", usetype);
        map.put("status", status);
        map.put("subjectcd", subjuctId);
        map.put("taskmodule", taskModule);
        // tasktype and sizertime come from the config AppConfig fields sceneState and loginState
        // as they stand when the method runs, so those fields must be set before the list is
        // requested.
        String type = com.my.studenthdpad.content.config.AppConfig.sceneState;
        map.put("tasktype", type);
        String uptime = com.my.studenthdpad.content.config.AppConfig.loginState;
        map.put("sizertime", uptime);
        return map;
    }

    /**
     * 课后考试-任务-获取考试任务2
     */
    public static Map<String, String> buildUnfinishedAfterClass() {
        // This uses the same service as buildAfterClassTasks, but with fixed usetype "3", status
        // "1" and taskmodule "4", and without page, tasktype or sizertime. buildFinishedAfterClass
        // differs from it only in status "2".
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAfterClass");
        map.put("token", token);
        map.put("usetype", "3");
        map.put("status", "1");
        map.put("subjectcd", subjuctId);
        map.put("taskmodule", "4");
        return map;
    }

    /**
     * 课后考试-任务-获取考试任务2
     */
    public static Map<String, String> buildAfterClassTasksPaged(int page, String usetype, String status, String taskModule) {
        // For the same arguments this builds exactly the same keys and values as
        // buildAfterClassTasks.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAfterClass");
        map.put("token", token);
        map.put("page", page + "");
        map.put("usetype", usetype);
        map.put("status", status);
        map.put("subjectcd", subjuctId);
        map.put("taskmodule", taskModule);
        String type = com.my.studenthdpad.content.config.AppConfig.sceneState;
        map.put("tasktype", type);
        String uptime = com.my.studenthdpad.content.config.AppConfig.loginState;
        map.put("sizertime", uptime);
        return map;
    }

    /**
     * 课后考试-. 获取已经考试的任务
     */
    public static Map<String, String> buildFinishedAfterClass() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAfterClass");
        map.put("token", token);
        map.put("usetype", "3");
        map.put("status", "2");
        map.put("subjectcd", subjuctId);
        map.put("taskmodule", "4");
        return map;
    }


    /**
     * 查看作业 获取考试任务
     */
    public static Map<String, String> buildAssessTasks(String usetype, String taskModule) {
        // The subject comes from storage, while usetype and taskModule come from the caller. No
        // page or status is sent.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.GetAssessTask");
        map.put("token", token);
        map.put("usetype", usetype);
        map.put("subjectcd", subjuctId);
        map.put("taskmodule", taskModule);
        return map;
    }

    /**
     * 获取任务的学生信息
     */
    public static Map<String, String> buildStudentNames() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // tid is read from the store, so the task must already be saved under tid.
        // buildStudentNamesByTid builds an identical map.
        String tid = (String) SharedPrefs.get("tid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.GetStuNames");
        map.put("token", token);
        map.put("tid", tid);
        return map;
    }


    /**
     * 课后考试-任务-获取考试题目
     */
    public static Map<String, String> buildTaskQuestions(int wrongFlag, int getErrbj) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // The task is identified only by the stored taskid entry, so this builder follows whatever
        // task was last saved there.
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetTaskQuestion");
        map.put("token", token);
        map.put("taskid", taskid);
        // getErrbj is sent under subid, and only when it is non-zero. For example, getErrbj 5
        // gives subid "5", while 0 leaves the key out.
        if (getErrbj != 0) {
            map.put("subid", getErrbj + "");
        }
        // errbj is added only when wrongFlag is exactly 1, and its value is then always "1". A
        // wrongFlag of 0 or 2 sends no errbj.
        if (wrongFlag == 1) {
            map.put("errbj", wrongFlag + "");
        }
        return map;
    }

    /**
     * 课后考试-任务-保存手写板
     */
    public static Map<String, String> saveHandWriting(String subjecId, String qid, String photo) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // Unlike most builders, the token here is read from the store under token instead of the
        // AppConfig field, so this request depends on that stored copy.
        String token = (String) SharedPrefs.get("token", "");
        String tid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.SaveHandWriting");
        map.put("token", token);
        // The task is the stored taskid entry, sent next to the question_id and handwriting
        // arguments. buildHandWriting reads the same entry, so a save and a later fetch refer to
        // the same task.
        map.put("taskid", tid);
        map.put("question_id", qid);
        map.put("handwriting", photo);
        return map;
    }

    /**
     * 课后考试-任务-获取手写板
     */
    public static Map<String, String> buildHandWriting(String subjectId, String qid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // The token and taskid sources match saveHandWriting, with the stored token used in place
        // of the AppConfig field.
        String token = (String) SharedPrefs.get("token", "");
        String tid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetHandWriting");
        map.put("token", token);
        map.put("taskid", tid);
        map.put("question_id", qid);
        return map;
    }

    /**
     * 提交当前已做的题目
     */
    public static Map<String, String> buildSubmitStudy(String answer, String sid, long answerTime) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = com.my.studenthdpad.content.utils.AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.SubmitStudy");
        map.put("token", token);
        map.put("answerjson", answer);
        map.put("sid", sid);
        // The long answerTime becomes text through String.valueOf, so 12345 gives "12345".
        map.put("answertime", String.valueOf(answerTime));
        return map;
    }

    /**
     * 获取演练记录表
     */
    public static Map<String, String> buildRecords(String sid, String source) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        // source decides the service: xqcp1 or xqcp2 selects the Evaluate records and xbbs1 or
        // xbbs2 the Study records. For any other source, null included, the map gets no service
        // entry. Calling equals on the literals keeps a null source from throwing.
        if ("xqcp1".equals(source) || "xqcp2".equals(source)) {
            map.put("service", "App.Evaluate.GetRecords");
        } else if ("xbbs1".equals(source) || "xbbs2".equals(source)) {
            map.put("service", "App.Study.GetRecords");
        }
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }


    /**
     * 更正当前题目的答案
     */
    public static Map<String, String> buildSubExpandCorrect(String answerjson, String uniqid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        // A wrong-question correction is identified by uniqid, not by sid as in the Evaluate and
        // Study corrections.
        map.put("service", "App.Wrong.SubExpandCorrect");
        map.put("token", token);
        map.put("answerjson", answerjson);
        map.put("uniqid", uniqid);
        return map;
    }

    /**
     * 评测练习-提交更正的答案
     */
    public static Map<String, String> buildEvaCorrect(String answerjson, String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.SubmitEvaCorrect");
        map.put("token", token);
        map.put("answerjson", answerjson);
        map.put("sid", sid);
        return map;
    }

    /**
     * 演练系统提交答案
     */
    public static Map<String, String> buildSubmitCorrect(String answerjson, String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        // The keys are the same as in buildEvaCorrect (answerjson and sid); only the service
        // differs.
        map.put("service", "App.Study.SubmitCorrect");
        map.put("token", token);
        map.put("answerjson", answerjson);
        map.put("sid", sid);
        return map;
    }

    /**
     * pk答题页面-提交每道题目的答案
     */
    public static Map<String, String> buildPkAnswer(String answerjson, String roomnum, long answerTime, String type) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        // answerTime goes out under mytime and type under subType. Concatenation turns 9000 into
        // "9000".
        map.put("service", "App.Pk.SubmitPkAnswer");
        map.put("token", token);
        map.put("answerjson", answerjson);
        map.put("roomnum", roomnum);
        map.put("mytime", answerTime + "");
        map.put("subType", type);
        return map;
    }

    /**
     * 获取本场pk的结果
     */
    public static Map<String, String> buildPkResult(String roomnum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetResultInfo");
        map.put("token", token);
        map.put("roomnum", roomnum);
        return map;
    }


    /**
     * 错题-提交拓展题答案
     */
    public static Map<String, String> buildExpandAnswers(String answerjson, String uniqid, String source, long answertime, String isTrue) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjuctId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.SubExpandAnswers");
        map.put("token", token);
        map.put("answerjson", answerjson);
        // The subject comes from storage, while uniqid, source and the answer JSON come from the
        // caller.
        map.put("subjectcd", subjuctId);
        map.put("uniqid", uniqid);
        map.put("source", source);
        // is_true is left out only when isTrue is "-1". Any other value, null included, is put as
        // given, so "1" sends is_true "1".
        if (!"-1".equals(isTrue)) {
            map.put("is_true", isTrue);
        }
        // The long answertime is converted with String.valueOf, so it always goes out as whole
        // decimal text.
        map.put("answertime", String.valueOf(answertime));
        return map;
    }

    /**
     * 查看作业 获取评语列表
     */
    public static Map<String, String> buildRemarkList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // Here sid is read from the store, so the task view must have saved it under sid before
        // the remark list is requested.
        String sid = (String) SharedPrefs.get("sid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.GetRemarkList");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 查看作业 获取自己的评语
     */
    public static Map<String, String> buildOwnRemark() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // The owner's remark is looked up by the stored tid, the same entry the student-name
        // builders read.
        String tid = (String) SharedPrefs.get("tid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.GetOwnRemark");
        map.put("token", token);
        map.put("tid", tid);
        return map;
    }

    /**
     * 查看作业 获取评语列表
     */
    public static Map<String, String> buildRemarkList2() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String sid = (String) SharedPrefs.get("sid", "");
        Map<String, String> map = new HashMap<>();
        // The keys and sources are the same as in buildRemarkList; only the service name differs.
        map.put("service", "App.Assess.GetRemarkList2");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 获取学生姓名
     */
    public static Map<String, String> buildStudentNamesByTid() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String tid = (String) SharedPrefs.get("tid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.GetStuNames");
        map.put("token", token);
        map.put("tid", tid);
        return map;
    }

    /**
     * 获取演练题目分数解析
     */
    public static Map<String, String> buildStudyRemark(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("sid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetRemark");
        map.put("token", token);
        // The sid passed in is the value sent.
        map.put("sid", sid);
        return map;
    }

    /**
     * 获取错题题目分数解析
     */
    public static Map<String, String> buildWrongRemark(String uniqid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("sid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetRemark");
        map.put("token", token);
        map.put("uniqid", uniqid);
        return map;
    }

    /**
     * 题目打分
     */
    public static Map<String, String> buildRemarkScore(String tid, String pid, String questionId, String answerid, String score) {
        // The store is not opened, because every value comes from arguments and the token field.
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Assess.RemarkScore");
        map.put("token", token);
        map.put("tid", tid);
        // pid is added only when StrUtils.isNullOrEmpty(pid) returns false. The other ids and the
        // score go out as given, so score must already be text.
        if (!StrUtils.isNullOrEmpty(pid)) {
            map.put("pid", pid);
        }
        map.put("question_id", questionId);
        map.put("answerid", answerid);
        map.put("score", score);
        return map;
    }

    /**
     * 根据id获取错题详情
     */
    public static Map<String, String> buildQuestionById(String uniqId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetQuestionById");
        map.put("token", token);
        // The uniqId argument is sent under question_id.
        map.put("question_id", uniqId);
        return map;
    }

    /**
     * 获取相似题目
     */
    public static Map<String, String> buildAlikeQuestions(String knowledges, String uniqId, String newType) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String sbundle = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetAlikeQuestion");
        map.put("token", token);
        map.put("subjectcd", sbundle);
        // A null or empty knowledges is sent as an empty value, so the key is always present and
        // never null.
        if (!TextUtils.isEmpty(knowledges)) {
            map.put("knowledges", knowledges);
        } else {
            map.put("knowledges", "");
        }
        map.put("question_id", uniqId);
        // newType goes out as new_type next to question_id and the stored subject.
        map.put("new_type", newType);
        return map;
    }

    /**
     * 获取错题
     */
    public static Map<String, String> buildWrongQuestions(String subjectId, int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetWrongQuestion");
        map.put("token", token);
        map.put("subjectcd", subjectId);
        // page goes out under p, not page as in the after-class builders. String.valueOf turns
        // page 1 into "1".
        map.put("p", String.valueOf(page));
        return map;
    }

    /**
     * 获取有错题的学科
     */
    public static Map<String, String> buildWrongSubjects() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetWrongSubject");
        map.put("token", token);
        return map;
    }

    /**
     * 根据任务ID获取错题
     */
    public static Map<String, String> buildQuesByTask(String taskId, int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetQuesByTask");
        map.put("token", token);
        // The task comes from the taskId argument here, not from the stored taskid that the Task
        // builders read.
        map.put("taskid", taskId);

        map.put("p", String.valueOf(page));
        return map;
    }

    /**
     * 根据术语获取错题
     */
    public static Map<String, String> buildQuesByTerm(String term, int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetQuesByTerm");
        map.put("token", token);
        // term is sent as termid, together with the stored subject and the page as p.
        map.put("subjectcd", subjectCd);
        map.put("termid", term);
        map.put("p", String.valueOf(page));
        return map;
    }

    /**
     * 根据章节获取错题
     */
    public static Map<String, String> buildQuesByChapter(String chapterId, int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetQuesByChapter");
        map.put("token", token);
        // chapterId goes out as chapter_id, and the page goes out as p in the same way as the
        // other wrong-question lists.
        map.put("chapter_id", chapterId);
        map.put("p", String.valueOf(page));
        return map;
    }

    /**
     * 获取演练系统分析
     */
    public static Map<String, String> buildStudyParse(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        // The four parse builders differ in their service and in the id they send: sid for Study
        // and Evaluate, roomnum for Pk, and uniqid for Wrong.
        map.put("service", "App.Study.GetQuesParse");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 获取评测练习系统分析
     */
    public static Map<String, String> buildEvaParse(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetQuesParse");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * pk系统中获取题目解析
     */
    public static Map<String, String> buildPkParse(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetPkParse");
        map.put("token", token);
        map.put("roomnum", roomNum);
        return map;
    }


    /**
     * 获取错题系统分析
     */
    public static Map<String, String> buildWrongParse(String uniqId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetQuesParse");
        map.put("token", token);
        map.put("uniqid", uniqId);
        return map;
    }

    /**
     * 获取有错题的任务
     */
    public static Map<String, String> buildWrongTasks() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // This request sends just the token and the stored subject. buildWrongTree and
        // buildWrongTerms have the same shape with other services.
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetWrongTask");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * 根据知识点大纲获取错题
     */
    public static Map<String, String> buildWrongTree() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetTree");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * 根据术语获取错题
     */
    public static Map<String, String> buildWrongTerms() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetTerm");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * 删除错题
     */
    public static Map<String, String> addRecycle(String quesId, String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.AddRecycle");
        map.put("token", token);
        // addRecycle, recoverQuestion and deleteRecycle all send subjectcd from storage, plus
        // question_id and sid; the last two also send type.
        map.put("subjectcd", subjectCd);
        map.put("question_id", quesId);
        map.put("sid", sid);
        return map;
    }


    /**
     * 恢复题目
     */
    public static Map<String, String> recoverQuestion(String uniqId, String sid, int type) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.Recover");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("question_id", uniqId);
        map.put("sid", sid);
        // The int type is turned into text by concatenation, so 1 gives "1".
        map.put("type", type + "");
        return map;
    }

    /**
     * Arguments land under keys other than their names: uniqId goes to question_id, the String
     * isGet goes to sid, and the int sid goes to type. For example, passing 2 for sid sends type
     * "2", so callers must keep this argument order.
     */
    public static Map<String, String> deleteRecycle(String uniqId, String isGet, int sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.DelRecycle");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("question_id", uniqId);
        map.put("sid", isGet);
        map.put("type", sid + "");
        return map;
    }

    /**
     * Recycle entries are listed for the stored subject only, so the subject must be saved under
     * subjected_id first.
     */
    public static Map<String, String> buildRecycleList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetRecycle");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * buildTaskParse, buildTaskRemark, buildTaskCorrect and buildAnybodyTask each send only the
     * stored taskid with the token, so all four follow whatever task was last saved.
     */
    public static Map<String, String> buildTaskParse() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskId = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetParse");
        map.put("token", token);
        map.put("taskid", taskId);
        return map;
    }


    public static Map<String, String> buildTaskRemark() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskId = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetRemark");
        map.put("token", token);
        map.put("taskid", taskId);
        return map;
    }

    public static Map<String, String> buildTaskCorrect() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskId = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetCorrect");
        map.put("token", token);
        map.put("taskid", taskId);
        return map;
    }

    /**
     * uniqid passes straight through, and no stored subject or task is involved.
     */
    public static Map<String, String> buildRedoQuestions(String uniqid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetRedoQues");
        map.put("token", token);
        map.put("uniqid", uniqid);
        return map;
    }

    /**
     * 获取评测练习同类题
     */
    public static Map<String, String> buildEvaRedo(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        // This token is the same utils AppConfig field that the other builders use, only written
        // with its full package name.
        String token = com.my.studenthdpad.content.utils.AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetEvaRedo");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 获取演练同类题
     */
    public static Map<String, String> buildStudyRedo(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = com.my.studenthdpad.content.utils.AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetRedoQues");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * This builder does not open the store. pid follows the same StrUtils rule as
     * buildRemarkScore, and the task comes from the taskId argument.
     */
    public static Map<String, String> buildRedoList(String taskId, String questionId, String pid) {
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetRedoList");
        map.put("token", token);
        map.put("taskid", taskId);
        if (!StrUtils.isNullOrEmpty(pid)) {
            map.put("pid", pid);
        }
        map.put("question_id", questionId);
        return map;
    }

    public static Map<String, String> buildAnybodyTask() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskId = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAnybody");
        map.put("token", token);
        map.put("taskid", taskId);
        return map;
    }

    /**
     * uniqId is sent as question_id, next to the stored subject.
     */
    public static Map<String, String> buildNotes(String uniqId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetNotes");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("question_id", uniqId);
        return map;
    }

    /**
     * The PK book and knowledge lists use the stored subject. The Study and Evaluate versions
     * build the same keys under their own services.
     */
    public static Map<String, String> buildPkBook() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetPkBook");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    public static Map<String, String> buildPkKnows() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetPkKnows");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }


    public static Map<String, String> buildStudyBooks() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetBooks");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    public static Map<String, String> buildStudyKnows() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetKnows");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * bookId is sent as cid. buildPkKnowledge puts the same three data keys in a different order,
     * which makes no difference because a HashMap does not keep insertion order.
     */
    public static Map<String, String> buildBookDetail(String bookId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetBookDetail");
        map.put("subjectcd", subjectCd);
        map.put("token", token);
        map.put("cid", bookId);
        return map;
    }

    public static Map<String, String> buildPkKnowledge(String bookId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("subjectcd", subjectCd);
        map.put("service", "App.Pk.GetKnowledge");
        map.put("token", token);
        map.put("cid", bookId);
        return map;
    }

    /**
     * Argument names do not match keys. chapterId goes to chapterid and knowledgeId to knowIds.
     * honorType goes to diff, qCount to count, time to answertime and teacherId to source. All
     * values are passed through unchanged, so counts and times must already be text.
     */
    public static Map<String, String> buildCreateMatch(String chapterId, String knowledgeId, String honorType, String qCount, String time, String teacherId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.CreateMatch");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("knowIds", knowledgeId);
        map.put("diff", honorType);
        map.put("count", qCount);
        map.put("answertime", time);
        map.put("source", teacherId);
        map.put("chapterid", chapterId);

        return map;
    }

    /**
     * order is sent under source. Together with chapterid and knowIds, this map matches
     * buildEvaQuesList key for key; only the service differs.
     */
    public static Map<String, String> buildQuesList(String chapterId, String knowledgeId, String order) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetQuesList");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("knowIds", knowledgeId);
        map.put("chapterid", chapterId);
        map.put("source", order);
        return map;
    }

    public static Map<String, String> buildEvaQuesList(String chapterId, String knowledgeId, String order) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetQuesList2");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        map.put("knowIds", knowledgeId);
        map.put("chapterid", chapterId);
        map.put("source", order);
        return map;
    }

    /**
     * The keys are the same as in buildSubmitStudy (answerjson, sid and answertime), but sent to
     * the Evaluate service.
     */
    public static Map<String, String> buildSubmitAnswer(String answer, String sid, long answerTime) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.SubmitAnswer");
        map.put("token", token);
        map.put("answerjson", answer);
        map.put("sid", sid);
        map.put("answertime", String.valueOf(answerTime));
        return map;
    }

    /**
     * 获取评测之前弹出的评测后的得分
     */
    public static Map<String, String> buildEvaDatas1(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.Getdatas1");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 获取进入评测时弹出的柱状图
     */
    public static Map<String, String> buildEvaDatas(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = com.my.studenthdpad.content.utils.AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.Getdatas");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * buildEvaDatas, buildEvaDatas1 and buildEvaDatas2 send the same sid and token; only the
     * service suffix tells them apart.
     */
    public static Map<String, String> buildEvaDatas2(String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.Getdatas2");
        map.put("token", token);
        map.put("sid", sid);
        return map;
    }

    /**
     * 评测练习-换一题
     */
    public static Map<String, String> buildChangeQuestion(String sid, String knowledgeId, String power) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.ChangeQuestion");
        map.put("token", token);
        map.put("sid", sid);
        map.put("knowledgeId", knowledgeId);
        map.put("power", power);
        // The classCode rule is the same as in buildAlreadyStudy: "2" gives type "2", and anything
        // else, null included, gives an empty type.
        if ("2".equals(com.my.studenthdpad.content.config.AppConfig.classCode)) {
            map.put("type", "2");
        } else {
            map.put("type", "");
        }
        return map;
    }

    /**
     * 评测题目提交答案
     */
    public static Map<String, String> buildSubEvaOne(String sid, String knowledgeId, String power, String answerBody, String questionId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.SubEvaOne");
        map.put("token", token);
        map.put("sid", sid);
        map.put("knowledgeId", knowledgeId);
        map.put("power", power);
        // answerBody goes out as answerbody and questionId as qid, next to the shared evaluation
        // keys.
        map.put("answerbody", answerBody);
        map.put("qid", questionId);
        if ("2".equals(com.my.studenthdpad.content.config.AppConfig.classCode)) {
            map.put("type", "2");
        } else {
            map.put("type", "");
        }
        return map;
    }

    /**
     * pk系统中每种模式答题页面获取所有题目
     */
    public static Map<String, String> buildPkQuestion(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetPkQuestion");
        map.put("token", token);
        // The room number is the only argument sent, together with the token.
        map.put("roomnum", roomNum);
        return map;
    }

    /**
     * 获取学生自己的完成度和成长轨迹
     */
    public static Map<String, String> buildSubStudents(String studentId) {
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetSubStudent");
        map.put("token", token);
        // studentId is sent as taskmng_id, the same key buildPkRank and buildPkReport fill. The
        // store is not opened.
        map.put("taskmng_id", studentId);
        return map;
    }

    /**
     * 加入房间
     */
    public static Map<String, String> addPkMatch(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        // addPkMatch, leavePkMatch, buildRoomInfo and startPkMatch each build the same roomnum and
        // token map; only the service differs.
        map.put("service", "App.Pk.AddMatch");
        map.put("token", token);
        map.put("roomnum", roomNum);
        return map;
    }

    /**
     * 离开房间
     */
    public static Map<String, String> leavePkMatch(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.LeaveMatch");
        map.put("token", token);
        map.put("roomnum", roomNum);
        return map;
    }

    /**
     * 获取房间信息接口
     */
    public static Map<String, String> buildRoomInfo(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetRoomInfo");
        map.put("token", token);
        map.put("roomnum", roomNum);
        return map;
    }

    /**
     * 开始pk
     */
    public static Map<String, String> startPkMatch(String roomNum) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.StartPkMatch");
        map.put("token", token);
        map.put("roomnum", roomNum);
        return map;
    }

    public static Map<String, String> buildStudyScore() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetScore");
        map.put("token", token);
        // The score request carries just the token and the stored subject.
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * 获取所有进入课后考试界面的所有状态的任务个数
     */
    public static Map<String, String> buildAfterClassMain() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectId = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        // This uses the same service as the other after-class builders, with usetype, status and
        // taskmodule all fixed at "1" and no page.
        map.put("service", "App.Task.GetAfterClass");
        map.put("token", token);
        map.put("usetype", "1");
        map.put("status", "1");
        map.put("subjectcd", subjectId);
        map.put("taskmodule", "1");
        return map;
    }

    /**
     * 获取隐私政策
     */
    public static Map<String, String> buildPrivacyProtocol() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        // The map holds only the service entry, with no token or other parameter.
        map.put("service", "App.Student.getPrivacyProtocol");
        return map;
    }

    /**
     * 获取系统升级版本
     */
    public static Map<String, String> buildUpdate(String ver) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.GetUpdate");
        // Only the service and the ver argument are sent; the map has no token entry.
        map.put("ver", ver);
        return map;
    }

    /**
     * 获取答题界面的素材信息
     */
    public static Map<String, String> buildSourceInfo() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        // The service literal is sent verbatim, so its spelling GetSourseInfo is part of the
        // request and must be kept as written.
        map.put("service", "App.Knowledge.GetSourseInfo");
        map.put("token", token);
        map.put("taskid", taskid);
        return map;
    }


    /**
     * 获取课程表
     */
    public static Map<String, String> buildTimeTable(int day) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.GetTimeTable");
        map.put("token", token);
        // day is an int sent under sort through String.valueOf, so 3 gives "3".
        map.put("sort", String.valueOf(day));
        return map;
    }

    /**
     * 获取电子课本地址
     */
    public static Map<String, String> buildEbookUrl(String book_id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Ebooks.GetEbookUrl");
        map.put("token", token);
        map.put("book_id", book_id);
        return map;
    }

    /**
     * 获取试题卷id
     */
    public static Map<String, String> buildTestResource() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetTestResource");
        map.put("token", token);
        // The test resource is looked up by the stored taskid, the same entry that
        // recordResourceTask and recordTimeCost send.
        map.put("taskid", taskid);
        return map;
    }

    /**
     * 试题卷详情
     */
    public static Map<String, String> buildResourceInfo() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;

        Map<String, String> map = new HashMap<>();
        // task_id is filled from the config AppConfig userId field, not from the stored taskid, so
        // that field must be set before this call.
        String id = com.my.studenthdpad.content.config.AppConfig.userId;
        map.put("service", "App.Task.getResourceInfo");
        map.put("token", token);
        map.put("task_id", id);

        return map;
    }

    /**
     * 试题卷班级分析表
     */
    public static Map<String, String> buildDissResource(String classId, String id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetDissResource");
        map.put("token", token);
        // classId goes out as taskid and id goes out as subid.
        map.put("taskid", classId);
        map.put("subid", id);
        return map;
    }

    /**
     * Pairs the stored taskid with the resource_id argument.
     */
    public static Map<String, String> recordResourceTask(String resource_id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.RecordResourceTask");
        map.put("token", token);
        map.put("taskid", taskid);
        map.put("resource_id", resource_id);
        return map;
    }

    /**
     * times is sent under costtime exactly as given, so callers must format the cost as text
     * first.
     */
    public static Map<String, String> recordTimeCost(String times) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String taskid = (String) SharedPrefs.get("taskid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.RecordTimeCost");
        map.put("token", token);
        map.put("taskid", taskid);
        map.put("costtime", times);
        return map;
    }

    /**
     * 获取用户信息
     */
    public static Map<String, String> buildUserInfo() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.GetUserInfo");
        map.put("token", token);
        return map;
    }

    /**
     * 修改密码
     */
    public static Map<String, String> buildUpdatePasswd(String oldPwd, String newPwd, String source) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.UpdatePasswd");
        map.put("token", token);
        // Both the old and the new password are sent. buildUpdatePasswdNew uses the same service
        // but leaves out the password key.
        map.put("password", oldPwd);
        map.put("newpass", newPwd);
        map.put("source", source);
        return map;
    }

    /**
     * 修改密码 新接口
     */
    public static Map<String, String> buildUpdatePasswdNew(String newPwd, String source) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.UpdatePasswd");
        map.put("token", token);
        map.put("newpass", newPwd);
        map.put("source", source);
        return map;
    }

    /**
     * 获取某一学科下有哪些版本的教材
     */
    public static Map<String, String> buildBookVersion(String subjuectId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // vid comes from storage while subjectcd comes from the subjuectId argument, the reverse
        // of builders that read the subject from storage.
        String vid = (String) SharedPrefs.get("vid", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetBookVersion");
        map.put("token", token);
        map.put("subjectcd", subjuectId);
        map.put("vid", vid);
        return map;
    }

    /**
     * 获取正在使用的教材
     */
    public static Map<String, String> buildNowBook() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetNowBook");
        map.put("token", token);
        return map;
    }

    /**
     * 获取某一学科某一教材版本下的教材目录
     */
    public static Map<String, String> buildBook(String subjuectId, String bvid, String bid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetBook");
        map.put("token", token);
        map.put("subjectcd", subjuectId);
        // bvid goes out as bookversion_id and bid as bid, next to the subjectcd argument.
        map.put("bookversion_id", bvid);
        map.put("bid", bid);
        return map;
    }

    /**
     * 设置某一学科正在使用的教材
     */
    public static Map<String, String> saveBook(String bid, String type) {
        // The store is not opened. bid is sent as bookid and type as prebook.
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.SaveBook");
        map.put("token", token);
        map.put("bookid", bid);
        map.put("prebook", type);
        return map;
    }

    /**
     * 获取pk统计结果
     */
    public static Map<String, String> buildPkRecord() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.GetPkRecord");
        map.put("token", token);
        // detail "1" and type "fold" are fixed, so the caller cannot change either value.
        map.put("detail", "1");
        map.put("type", "fold");
        return map;
    }


    /**
     * 评测统计-演练统计
     */
    public static Map<String, String> buildHistoricalRecords(String fromType) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.GetHistoricalRecords");
        map.put("token", token);
        map.put("subjectcd", (String) SharedPrefs.get("subjected_id", ""));
        // Only xbbs1 gives source "1"; every other fromType, null included, gives "2".
        if ("xbbs1".equals(fromType)) {
            map.put("source", "1");
        } else {
            map.put("source", "2");
        }
        return map;
    }


    /**
     * 评测统计-评测统计
     */
    public static Map<String, String> buildEvaHistoricalRecords(String fromType) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetHistoricalRecords");
        map.put("token", token);
        map.put("subjectcd", (String) SharedPrefs.get("subjected_id", ""));
        // Only xqcp1 gives source "1"; any other value, null included, gives "2". The subject is
        // read from storage inside the put call.
        if ("xqcp1".equals(fromType)) {
            map.put("source", "1");
        } else {
            map.put("source", "2");
        }
        return map;
    }

    /**
     * 极光推送id绑定接口
     */
    public static Map<String, String> blindJpush() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.BlindJpush");
        map.put("token", token);
        // registration_id comes from the utils AppConfig sessionId, so that field must be filled
        // before this binding request is built.
        map.put("registration_id", com.my.studenthdpad.content.utils.AppConfig.sessionId);
        return map;
    }

    //************************************************    消息   通知  （始）    **********************************************************

    /**
     * 获取消息列表
     */
    public static Map<String, String> buildMessageList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.GetMessageList");
        map.put("token", token);
        return map;
    }

    /**
     * 获取通知列表
     */
    public static Map<String, String> buildNoticesList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.GetNoticesList");
        map.put("token", token);
        return map;
    }

    /**
     * 获取所有未完成的任务列表
     */
    public static Map<String, String> buildAllTaskList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetAllTaskList");
        map.put("token", token);
        return map;
    }

    /**
     * 获取消息详情
     */
    public static Map<String, String> buildMessageInfo(String senderId, int type, int createTime) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.GetMessageInfo");
        map.put("token", token);
        map.put("sender_id", senderId);
        map.put("type", String.valueOf(type));
        // create_time is added only when type is non-zero. For example, type 0 sends sender_id and
        // type "0" alone, while type 1 with createTime 42 also sends create_time "42".
        if (type != 0) {
            map.put("create_time", String.valueOf(createTime));
        }
        return map;
    }

    /**
     * 删除消息
     */
    public static Map<String, String> deleteMessage(String senderId, String creteTime) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.DelMessageList");
        map.put("token", token);
        // senderId is sent as mid, not sender_id as in buildMessageInfo and sendMessage. creteTime
        // is passed on as given.
        map.put("mid", senderId);
        map.put("create_time", creteTime);
        return map;
    }

    /**
     * 删除通知
     */
    public static Map<String, String> deleteNotice(String id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.DelNoticeList");
        map.put("token", token);
        // id goes out as notice_id, the same key buildNoticeInfo uses.
        map.put("notice_id", id);
        return map;
    }

    /**
     * 获取通知详情
     */
    public static Map<String, String> buildNoticeInfo(String id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.GetNoticeInfo");
        map.put("token", token);
        map.put("notice_id", id);
        return map;
    }

    /**
     * 查看未完成任务 详情
     */
    public static Map<String, String> buildUnTaskInfo(String id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetUnTaskInfo");
        map.put("token", token);
        // id is sent as task_id here, unlike the Task builders that use taskid.
        map.put("task_id", id);
        return map;
    }

    /**
     * 回复消息
     */
    public static Map<String, String> sendMessage(String senderId, String content) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Message.SendMessage");
        map.put("token", token);
        // The reply is addressed by sender_id, the same key buildMessageInfo uses.
        map.put("sender_id", senderId);
        map.put("content", content);
        return map;
    }

    /**
     * 获取任务讨论列表
     */
    public static Map<String, String> buildTaskDiscuss(String taskId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetTaskDiscussList");
        map.put("token", token);
        map.put("taskid", taskId);
        return map;
    }

    /**
     * Sends only service and token without opening the store. Because the token field is read when
     * this runs, the map must be built before that field is cleared.
     */
    public static Map<String, String> logout() {
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.Logout");
        map.put("token", token);
        return map;
    }

    /**
     * 获取某一任务的讨论详情
     */
    public static Map<String, String> buildStuDiscuss(String taskId, String sid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetStuDisscuss");
        map.put("token", token);
        map.put("taskid", taskId);
        // sid is sent as subid, as in buildTaskDiscussInfo.
        map.put("subid", sid);
        return map;
    }

    /**
     * 添加非任务的评论
     */
    public static Map<String, String> addComment(String tId, String content) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.AddComment");
        map.put("token", token);
        // tId is sent as tid, next to the comment content.
        map.put("tid", tId);
        map.put("content", content);
        return map;
    }

    /**
     * 回复评论
     */
    public static Map<String, String> replyComment(String tId, String content, String toUserId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.ReplyComment");
        map.put("token", token);
        // tId is sent as cid here, whereas addComment sends its tId as tid. toUserId goes out as
        // touserid.
        map.put("cid", tId);
        map.put("content", content);
        map.put("touserid", toUserId);
        return map;
    }

    /**
     * 送花点赞
     */
    public static Map<String, String> addSpot(String id, float num) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.AddSpot");
        map.put("token", token);
        map.put("tid", id);
        // The float num becomes text by concatenation, which always shows a decimal part: 3f sends
        // spot "3.0" and 2.5f sends "2.5".
        map.put("spot", num + "");
        return map;
    }

    /**
     * 顶点赞
     */
    public static Map<String, String> addSupport(String taskId, String disType) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.AddSupport");
        map.put("token", token);
        map.put("tid", taskId);
        // disType goes out as type under the task id tid.
        map.put("type", disType);
        return map;
    }

    /**
     * 获取某项讨论任务的讨论说明及类型
     */
    public static Map<String, String> buildTaskDiscussInfo(String taskId, String subId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetTaskDiscussInfo");
        map.put("token", token);
        map.put("taskid", taskId);
        map.put("subid", subId);
        return map;
    }

    /**
     * The discussion task's questions as the discussion list asks for them: the same request as
     * buildTaskDiscussInfo.
     */
    public static Map<String, String> buildChatQuestions(String taskId, String subId) {
        // Delegates to buildTaskDiscussInfo, so both names always build the same request, and a
        // change there changes this one too.
        return buildTaskDiscussInfo(taskId, subId);
    }

    /**
     * 提交讨论
     */
    public static Map<String, String> uploadTaskDiscuss(String resource_id, String taskId, String subId, String addr, String content) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // An empty JSON array text "[]" for resource_id is replaced with an empty value before it
        // is put. Any other text, null included, is sent as given.
        if ("[]".equals(resource_id)) {
            resource_id = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.UploadTaskDiscuss");
        map.put("token", token);
        map.put("resources", resource_id);
        map.put("taskid", taskId);
        map.put("subid", subId);
        // addr goes out as pics, and resource_id, after the replacement above, goes out as
        // resources.
        map.put("pics", addr);
        map.put("content", content);

        return map;
    }

    /**
     * 获取登录任务列表
     */
    public static Map<String, String> buildLoginTaskList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetLoginTaskList");
        map.put("token", token);
        return map;
    }

    //************************************************    消息   通知  （终）    **********************************************************

    public static Map<String, String> buildEvaBooks() {
        // buildEvaBooks and buildEvaKnows mirror the Study and Pk book and knowledge builders,
        // using the Evaluate service.
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetBooks");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    public static Map<String, String> buildEvaKnows() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.GetKnows");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }

    public static Map<String, String> clearPkRecord() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        // Takes no arguments, so the map holds just service and token.
        map.put("service", "App.Pk.ClearPkRecord");
        map.put("token", token);
        return map;
    }

    /**
     * 获取当前时间
     */
    public static Map<String, String> buildNowTime() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetNowTime");
        map.put("token", token);
        return map;
    }

    /**
     * 综合统计
     */
    public static Map<String, String> buildZongheReport(int order) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetZongheReport");
        // order is an int sent under time, so 7 gives "7".
        map.put("time", order + "");
        map.put("token", token);
        return map;
    }

    /**
     * 创建章节页码
     */
    public static Map<String, String> buildCreatePageNum(String book_id, String zhang_id, int start) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Ebooks.CreatPageNum");
        map.put("token", token);
        map.put("book_id", book_id);
        map.put("zhang_id", zhang_id);
        // start is sent under page as decimal text, while book_id and zhang_id pass through.
        map.put("page", start + "");
        return map;
    }

    /**
     * 获取章节页码列表
     */
    public static Map<String, String> buildPageList(String book_id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Ebooks.GetPageList");
        map.put("token", token);
        map.put("book_id", book_id);
        return map;
    }

    /**
     * 获取错题分析
     */
    public static Map<String, String> buildErrorReport(String catId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetErrorReport");
        // catId is sent as subcd. The + "" concatenation turns a null catId into the text "null"
        // rather than leaving the value null.
        map.put("subcd", catId + "");
        map.put("token", token);
        return map;
    }

    /**
     * 教师评测记录
     */
    public static Map<String, String> buildTeaEvaHistory(String subcd) {
        // The three teacher history builders skip the store and take subjectcd from the argument.
        // As in buildErrorReport, the concatenation turns a null subcd into "null".
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Evaluate.TeaGetHistoricalRecords");
        map.put("subjectcd", subcd + "");
        map.put("token", token);
        return map;
    }

    /**
     * 教师演练记录
     */
    public static Map<String, String> buildTeaStudyHistory(String subcd) {
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Study.TeaGetHistoricalRecords");
        map.put("subjectcd", subcd + "");
        map.put("token", token);
        return map;
    }

    /**
     * 教师PK记录
     */
    public static Map<String, String> buildTeaPkHistory(String subcd) {
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Pk.PkGetHistoricalRecords");
        map.put("subjectcd", subcd + "");
        map.put("token", token);

        return map;
    }

    /**
     * 获取自主练习统计
     */
    public static Map<String, String> buildSelfReport(String type, String id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetSelfReport");
        // type and id pass through unchanged with the token.
        map.put("type", type);
        map.put("id", id);
        map.put("token", token);
        return map;
    }

    /**
     * 获取课后考试统计-根据赛事id获取相关数据
     */
    public static Map<String, String> buildTaskReport(String subcd) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetTaskReport");
        // The subcd argument goes out as id, not as a subject key; buildCeyanReport does the same.
        map.put("id", subcd);
        map.put("token", token);
        return map;
    }

    /**
     * 统计报告列表
     */
    public static Map<String, String> buildReportList() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetReportList");
        map.put("token", token);
        return map;
    }

    /**
     * 课后考试统计-查看布卷详情/根据赛事id获取相关数据
     */
    public static Map<String, String> buildCeyanReport(String subcd) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Report.GetCeyanReport");
        map.put("id", subcd);
        map.put("token", token);
        return map;
    }

    //------------微课----------------

    /**
     * 获取微课视频书本列表
     */
    public static Map<String, String> buildVideoBooks(String subcd) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Video.GetVideoBooks");
        // The subject comes from the subcd argument here rather than from storage.
        map.put("subjectcd", subcd);
        map.put("token", token);
        return map;
    }

    /**
     * 获取微课视频 所有章节
     */
    public static Map<String, String> buildVideoChapters(String bookId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Video.GetVideoChapter");
        // bookId is sent as bookid.
        map.put("bookid", bookId);
        map.put("token", token);
        return map;
    }

    /**
     * 任务列表
     */
    public static Map<String, String> buildTaskList(int page) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetTaskList");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        // page goes out as p and is turned into text by concatenation, so 2 gives "2".
        map.put("p", page + "");
        return map;
    }

    /**
     * 成绩单
     */
    public static Map<String, String> buildScoreForm() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.ScoreForm");
        map.put("token", token);
        return map;
    }

    /**
     * 获取获取我的书籍
     */
    public static Map<String, String> buildMyBooks(int type) {
        // The store is not opened. The int type is sent as text, so 0 gives "0".
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Student.GetMyBooks");
        map.put("token", token);
        map.put("type", type + "");
        return map;
    }

    /**
     * 获取网盘数据
     */
    public static Map<String, String> buildNetFileList(String type, String pid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetNetFileList");
        map.put("token", token);
        map.put("type", type);
        // type and pid pass through unchanged. The file calls below send the file as cid and take
        // their own pid argument.
        map.put("pid", pid);
        return map;
    }

    /**
     * 获取目录
     */
    public static Map<String, String> buildDirList(String type) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.GetDirList");
        map.put("token", token);
        map.put("type", type);
        return map;
    }

    /**
     * 删除文件
     */
    public static Map<String, String> deleteNetFile(String cid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.DelNetFileById");
        map.put("token", token);
        map.put("cid", cid);
        return map;
    }

    /**
     * 分享文件
     */
    public static Map<String, String> shareNetFile(String cid, String pid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.ShareNetFile");
        map.put("token", token);
        map.put("cid", cid);
        // share is fixed at "1" and cannot be set by the caller, while pid is passed as given.
        map.put("share", "1");
        map.put("pid", pid);
        return map;
    }

    /**
     * 移动文件
     */
    public static Map<String, String> moveNetFile(String cid, String pid) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Knowledge.MoveNetFile");
        map.put("token", token);
        map.put("cid", cid);
        map.put("pid", pid);
        return map;
    }

    /**
     * 返回pdf地址
     */
    public static Map<String, String> buildEbooksInfo(String book_id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;

        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Ebooks.GetEbooksInfo");
        map.put("token", token);
        map.put("book_id", book_id);
        return map;
    }


    /**
     * 微课-火热排行-视频被观看一次+1
     */
    public static Map<String, String> setVideoCount(String video_id) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Video.SetVideoCnt");
        map.put("token", token);
        map.put("video_id", video_id);
        // The video count request carries the stored subject next to video_id.
        map.put("subjectcd", subjectCd);
        return map;
    }

    /**
     * 获取pk排名
     */
    public static Map<String, String> buildPkRank(String taskMngId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetPkRank");
        map.put("token", token);
        // taskMngId goes out as taskmng_id, the same key used by buildSubStudents and
        // buildPkReport.
        map.put("taskmng_id", taskMngId);
        return map;
    }

    /**
     * 获取pk报告
     */
    public static Map<String, String> buildPkReport(String taskMngId) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetPkReport");
        map.put("token", token);
        map.put("taskmng_id", taskMngId);
        return map;
    }

    /**
     * 获取用户学习状态
     */
    public static Map<String, String> buildUserStudyState(int state) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Task.GetUserStudyState");
        map.put("token", token);
        // state is an int sent through String.valueOf, so 2 gives "2".
        map.put("state", String.valueOf(state));
        return map;
    }

    /**
     * 获取错题详情
     */
    public static Map<String, String> buildWrongDetail() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        String token = AppConfig.token;
        // The request depends only on the token and the stored subject, with no question id or
        // page.
        String subjectCd = (String) SharedPrefs.get("subjected_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.Wrong.GetWrongDetail");
        map.put("token", token);
        map.put("subjectcd", subjectCd);
        return map;
    }
}
