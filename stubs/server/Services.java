// Stand-in for the school platform's services: the table of App.* service names to handlers over the seed tables.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.obj;
import static server.PlatformServer.str;
import static server.PlatformServer.with;

/**
 * Handlers of the services, registered on a PlatformServer. Rows of the seed tables carry the field
 * names the app's beans read, so most replies are rows, or rows merged with the student's own state.
 * A task's state for one student (table mytasks, field state): 1 to do, 2 submitted and waiting for
 * the teacher, 3 graded, 4 sent back to redo. Question basetype: 1 single choice, 2 multiple choice,
 * 3 fill-in, 4 open answer, 5 true/false, 9 composite (sub_questions).
 */
final class Services {

    private Services() {
    }

    private static final String NOT_ENTITLED = "该功能为会员功能，请开通后使用";
    /** The answer fields that a task question sheet carries as lists and the analysis rows as text. */
    private static final String[] SHEET_LISTS = {"stu_answer_src", "tea_mark_src", "stu_radio_src", "stu_video_src"};
    private static final String[] MEDIA_LISTS = {"stu_radio_src", "stu_video_src"};
    private static final String[] NO_LISTS = {};

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    /**
     * The update offered: the seed's "update", or with the setting -Dplatform.update=FILE[,MD5] the seed's
     * "upgrade" (a newer version) whose package is FILE, served here, with FILE's MD5 or the MD5 given.
     */
    private static JsonObject update(PlatformServer s) throws Exception {
        String[] setting = System.getProperty("platform.update", "").split(",", 2);
        if (setting[0].isEmpty()) {
            return s.db.getAsJsonObject("update");
        }
        File file = new File(setting[0]);
        byte[] bytes = Files.readAllBytes(file.toPath());
        String md5 = setting.length > 1 ? setting[1] : String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        return with(s.db.getAsJsonObject("upgrade"), obj("url", s.serve(file), "md5", md5, "size", String.valueOf(bytes.length)));
    }

    /** The pen handwriting recognition address: a plain stand-in that recognises nothing. */
    static String recognize(String body) {
        return PlatformServer.GSON.toJson(obj("code", 0, "result", "", "text", "", "length", body.length()));
    }

    static void register(final PlatformServer s) {
        account(s);
        tasks(s);
        review(s);
        discussion(s);
        errorBook(s);
        selfStudy(s);
        media(s);
        messages(s);
    }

    // ---- session, account, settings ----

    private static void account(final PlatformServer s) {
        s.onOpen("App.Student.Stulogin", r -> {
            JsonObject st = s.first("students", "username", r.s("username"));
            if (st == null || !str(st, "password").equals(r.s("password"))) {
                throw new PlatformServer.Fail(403, "用户名或密码错误");
            }
            JsonObject cls = s.byId("classes", str(st, "class_id"));
            return with(profile(s, st), obj("token", s.newToken(st), "domain", s.baseUrl(),
                    "school_id", str(s.db.getAsJsonObject("school"), "id"),
                    "classlist", Collections.singletonList(obj("classid", str(cls, "id"), "classname", str(cls, "classname"))),
                    "updateInfo", update(s)));
        });
        s.onOpen("App.Student.GetUpdate", r -> update(s));
        s.onOpen("App.Student.getPrivacyProtocol", r -> s.html("privacy", str(s.db, "privacy")));
        s.on("App.Student.Logout", r -> {
            s.dropToken(r.s("token"));
            return null;
        });
        s.on("App.Student.BlindJpush", r -> {
            r.me.addProperty("registration_id", r.s("registration_id"));
            s.bound(r.me);
            return null;
        });
        s.on("App.Student.GetUserInfo", r -> with(profile(s, r.me), obj(
                "school", str(s.db.getAsJsonObject("school"), "name"), "current_time", now(), "headList", heads(s))));
        s.on("App.Student.UpdatePasswd", r -> {
            if (r.p.containsKey("password") && "2".equals(r.s("source")) && !str(r.me, "password").equals(r.s("password"))) {
                throw new PlatformServer.Fail(400, "原密码错误");
            }
            if (r.s("newpass").isEmpty()) {
                throw new PlatformServer.Fail(400, "新密码不能为空");
            }
            r.me.addProperty("password", r.s("newpass"));
            r.me.addProperty("first_login", "0");
            return obj("status", 1);
        });
        s.on("App.Student.EditHead", r -> {
            r.me.addProperty("picsrc", r.s("head"));
            return r.s("head");
        });
        s.on("App.Student.GetTimeTable", r -> {
            List<List<String>> rows = new ArrayList<>();
            for (JsonObject t : s.where("timetable", "class_id", str(r.me, "class_id"))) {
                rows.add(Arrays.asList(str(t, "day"), str(t, "period"), str(t, "subjectname"), str(t, "teacher")));
            }
            return obj("url", s.page("课程表", rows), "book_id", r.s("sort"));
        });
        s.on("App.Student.ScoreForm", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("subjects")) {
                String cd = str(e.getAsJsonObject(), "subjectcd");
                double got = 0;
                double full = 0;
                for (JsonObject t : myTasks(s, r.me)) {
                    if (cd.equals(str(t, "subjectcd")) && "3".equals(str(t, "taskstate"))) {
                        got += number(str(t, "score"));
                        full += fullMarks(s, str(t, "task_id"));
                    }
                }
                if (full > 0) {
                    out.add(obj("subjectcd", cd, "subjectname", str(e.getAsJsonObject(), "subjectname"),
                            "score", String.format(java.util.Locale.ROOT, "%.2f", 100 * got / full), "sum_score", "100.00", "is_pass", got * 10 >= full * 6 ? 1 : 0));
                }
            }
            return out;
        });
        s.on("App.Studentcount.GetStudentCount", r -> {
            List<JsonObject> list = new ArrayList<>();
            String[][] modules = {{"1", "1"}, {"4", "2"}, {"5", "3"}, {"6", "4"}};
            for (String[] m : modules) {
                list.add(obj("type", m[0], "cnt", String.valueOf(filter(toDoTasks(s, r.me), "taskmodule", m[1]).size())));
            }
            int paid = s.isEntitled(r.me) ? 1 : 0;
            return obj("list", list, "usefqc", obj("evaluate", paid, "study", paid, "pk", paid));
        });
        s.on("App.Studentcount.UpdateStudentCount", r -> null);

        // The paid-feature gate: not entitled unless a test's own call entitled the student.
        s.on("App.Task.GetUserStudyState", r -> s.isEntitled(r.me)
                ? obj("state", 1, "msg", null)
                : obj("state", 0, "msg", NOT_ENTITLED));

        s.on("App.Knowledge.GetSubject", r -> subjectsWithCounts(s, r.me));
        // One row per knowledge point: its name and the share of the student's answers on its questions that were right.
        s.on("App.Knowledge.GetKnowledge", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("knowledge")) {
                List<JsonObject> qs = s.where("questions", "knowledges", str(e.getAsJsonObject(), "id"));
                int right = judged(s, r.me, qs, "1").size();
                int asked = right + judged(s, r.me, qs, "2").size();
                out.add(with(e.getAsJsonObject(), obj("level1", str(e.getAsJsonObject(), "name"), "right", (asked == 0 ? 0 : 100 * right / asked) + "%")));
            }
            return out;
        });
        s.on("App.Knowledge.GetNowBook", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("subjects")) {
                String cd = str(e.getAsJsonObject(), "subjectcd");
                JsonObject book = s.byId("books", myBook(s, r.me, cd));
                out.add(obj("subjectcd", cd, "subjectname", str(e.getAsJsonObject(), "subjectname"),
                        "bid", str(book, "id"), "vid", str(book, "bookversion_id"), "bookname", str(book, "bookname")));
            }
            return out;
        });
        s.on("App.Knowledge.GetBookVersion", r -> {
            List<JsonObject> out = new ArrayList<>();
            String mine = str(s.byId("books", myBook(s, r.me, r.s("subjectcd"))), "bookversion_id");
            for (JsonObject v : s.where("versions", "subjectcd", r.s("subjectcd"))) {
                out.add(with(v, obj("checked", str(v, "id").equals(mine) ? 1 : 0)));
            }
            return out;
        });
        s.on("App.Knowledge.GetBook", r -> {
            List<JsonObject> out = new ArrayList<>();
            String mine = myBook(s, r.me, r.s("subjectcd"));
            for (JsonObject b : s.where("books", "subjectcd", r.s("subjectcd"), "bookversion_id", r.s("bookversion_id"))) {
                out.add(with(b, obj("checked", str(b, "id").equals(mine) ? 1 : 0)));
            }
            return out;
        });
        s.on("App.Knowledge.SaveBook", r -> {
            JsonObject book = s.byId("books", r.s("bookid"));
            if (book == null) {
                throw new PlatformServer.Fail(400, "教材不存在");
            }
            JsonObject chosen = r.me.has("books") ? r.me.getAsJsonObject("books") : new JsonObject();
            chosen.addProperty(str(book, "subjectcd"), str(book, "id"));
            r.me.add("books", chosen);
            return with(book, obj("checked", 1));
        });
    }

    private static JsonObject profile(PlatformServer s, JsonObject st) {
        JsonObject cls = s.byId("classes", str(st, "class_id"));
        JsonObject p = with(st, obj("classname", str(cls, "classname"), "grade", str(cls, "grade"), "picsrc", s.fileUrl(str(st, "picsrc"))));
        p.remove("password");
        p.remove("books");
        return p;
    }

    private static List<String> heads(PlatformServer s) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("heads")) {
            out.add(s.fileUrl(e.getAsString()));
        }
        return out;
    }

    private static List<JsonObject> subjectsWithCounts(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("subjects")) {
            JsonObject sub = e.getAsJsonObject();
            int n = filter(toDoTasks(s, me), "subjectcd", str(sub, "subjectcd")).size();
            out.add(with(sub, obj("count", String.valueOf(n), "icon", s.fileUrl(str(sub, "icon")), "icon2", s.fileUrl(str(sub, "icon2")))));
        }
        return out;
    }

    // ---- teacher-assigned tasks ----

    private static void tasks(final PlatformServer s) {
        s.on("App.Task.GetNowTime", r -> now());
        s.on("App.Task.GetAfterClass", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                if ("1".equals(r.s("status")) == toDo(t)
                        && match(r.s("subjectcd"), str(t, "subjectcd"))
                        && match(r.s("taskmodule"), str(t, "taskmodule"))
                        && ("0".equals(r.s("tasktype")) || match(r.s("tasktype"), str(t, "tasktype")))
                        && (r.i("sizertime", 0) <= 0 || now() - number(str(t, "create_time")) <= r.i("sizertime", 0) * 86400L)) {
                    out.add(t);
                }
            }
            return page(out, r.i("page", 1), 10);
        });
        s.on("App.Task.GetLoginTaskList", r -> toDoTasks(s, r.me));
        // the primary screens read create_time here as epoch seconds
        s.on("App.Task.GetAllTaskList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                if (toDo(t)) {
                    out.add(t);
                }
            }
            return out;
        });
        s.on("App.Task.GetUnTaskInfo", r -> filter(myTasks(s, r.me), "task_id", r.s("task_id")));
        s.on("App.Task.GetTaskList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                if (match(r.s("subjectcd"), str(t, "subjectcd")) && !toDo(t)) {
                    out.add(with(t, obj("create_time", date(t.get("create_time").getAsLong()))));
                }
            }
            int p = Math.max(1, r.i("p", 1));
            if (p > 1 && (p - 1) * 10 >= out.size()) {
                throw new PlatformServer.Fail(403, "已经是最后一页了");
            }
            return page(out, p, 10);
        });
        s.on("App.Task.GetTaskQuestion", r -> {
            String taskid = r.s("taskid");
            List<JsonObject> qs = s.where("questions", "task_id", taskid);
            if (r.p.containsKey("subid")) {
                qs = filter(qs, "sub_id", r.s("subid"));
            }
            return groups(s, r.me, taskid, qs, SHEET_LISTS);
        });
        s.on("App.Task.GetSubStudent", r -> {
            JsonObject t = s.first("tasks", "taskmng_id", r.s("taskmng_id"));
            return groups(s, r.me, str(t, "id"), s.where("questions", "task_id", str(t, "id")), SHEET_LISTS);
        });
        s.on("App.Task.GetCorrect", r -> groups(s, r.me, r.s("taskid"), judged(s, r.me, s.where("questions", "task_id", r.s("taskid")), "2"), SHEET_LISTS));
        s.on("App.Task.GetRedoList", r -> {
            List<JsonObject> back = new ArrayList<>();
            for (JsonObject q : s.where("questions", "task_id", r.s("taskid"))) {
                JsonObject a = s.first("answers", "student_id", str(r.me, "id"), "task_id", r.s("taskid"), "question_id", str(q, "id"));
                if (a != null && "4".equals(str(a, "taskstate"))) {
                    back.add(q);
                }
            }
            return groups(s, r.me, r.s("taskid"), back, SHEET_LISTS);
        });
        s.on("App.Task.GetParse", r -> rows(s, r.me, r.s("taskid"), s.where("questions", "task_id", r.s("taskid")), MEDIA_LISTS));
        s.on("App.Task.GetAnybody", r -> rows(s, r.me, r.s("taskid"), s.where("questions", "task_id", r.s("taskid")), MEDIA_LISTS));
        s.on("App.Task.GetRemark", r -> remark(s, r.me, r.s("taskid")));
        s.on("App.Task.CheckAnswers", r -> submit(s, r));
        s.on("App.Task.RedoAnswers", r -> submit(s, r));
        s.on("App.Task.CorrectAnswers", r -> {
            String taskid = r.s("taskid");
            for (Map.Entry<String, JsonObject> e : answersOf(r).entrySet()) {
                JsonObject a = answerRow(s, r.me, taskid, e.getKey());
                // the analysis reads the correction as answerbody2/stu_answer_src2, the grading page its state 6 (已订正)
                a.addProperty("answerbody2", str(e.getValue(), "answerbody1"));
                a.addProperty("stu_answer_src2", str(e.getValue(), "stu_answer_src"));
                a.addProperty("update_time", date(now()));
                a.addProperty("taskstate", "6");
            }
            return obj("id", taskid, "answerbody1", "");
        });
        s.on("App.Task.SaveHandWriting", r -> {
            answerRow(s, r.me, r.s("taskid"), r.s("question_id")).addProperty("handwriting", r.s("handwriting"));
            return null;
        });
        s.on("App.Task.GetHandWriting", r -> {
            JsonObject a = s.first("answers", "student_id", str(r.me, "id"), "task_id", r.s("taskid"), "question_id", r.s("question_id"));
            return obj("id", r.s("question_id"), "handwriting", str(a, "handwriting"));
        });
        s.on("App.Task.UploadImages", r -> String.join(",", s.saveFiles(r)));
        s.on("App.Task.UploadSource", r -> obj("img", String.join(",", s.saveFiles(r))));
        s.on("App.Task.uploadDissSource", r -> {
            List<String> names = s.saveFiles(r);
            String name = names.isEmpty() ? "" : names.get(0);
            List<String> given = r.fileNames.isEmpty() ? Collections.singletonList(name) : r.fileNames.values().iterator().next();
            int size = r.files.isEmpty() ? 0 : r.files.values().iterator().next().get(0).length;
            // the app shows <domain>/tmpsource/<url>, so url is the stored name
            return obj("img", name, "reso", obj("url", name, "ext", ext(name), "name", new java.io.File(given.get(0)).getName(), "size", String.valueOf(size)));
        });
        s.on("App.Task.GetTestResource", r -> resources(s, r.me, r.s("taskid")));
        s.on("App.Task.getResourceInfo", r -> resources(s, r.me, r.s("task_id")));
        s.on("App.Knowledge.GetSourseInfo", r -> resources(s, r.me, r.s("taskid")));
        s.on("App.Task.GetDissResource", r -> resources(s, r.me, r.s("taskid")));
        s.on("App.Task.RecordResourceTask", r -> {
            if (s.first("reads", "student_id", str(r.me, "id"), "task_id", r.s("taskid"), "resource_id", r.s("resource_id")) == null) {
                s.table("reads").add(obj("student_id", str(r.me, "id"), "task_id", r.s("taskid"), "resource_id", r.s("resource_id")));
            }
            return null;
        });
        s.on("App.Task.RecordTimeCost", r -> {
            JsonObject mt = myTask(s, r.me, r.s("taskid"));
            mt.addProperty("consumingtime", r.s("costtime"));
            if ("1".equals(str(mt, "state")) && "1".equals(str(s.byId("tasks", r.s("taskid")), "tasktype"))) {
                mt.addProperty("state", "3");
            }
            return null;
        });
        s.on("App.Task.GetPkRank", r -> {
            JsonObject t = s.first("tasks", "taskmng_id", r.s("taskmng_id"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject mt : s.where("mytasks", "task_id", str(t, "id"))) {
                JsonObject st = s.byId("students", str(mt, "student_id"));
                out.add(obj("realname", str(st, "realname"), "sum_score", str(mt, "score"), "consumingtime", str(mt, "consumingtime"),
                        "taskstate", str(mt, "state"), "taskname", str(t, "taskname")));
            }
            out.sort((a, b) -> Double.compare(number(str(b, "sum_score")), number(str(a, "sum_score"))));
            for (int i = 0; i < out.size(); i++) {
                out.get(i).addProperty("rank", String.valueOf(i + 1));
            }
            return out;
        });
        s.on("App.Task.GetPkReport", r -> {
            JsonObject t = s.first("tasks", "taskmng_id", r.s("taskmng_id"));
            return obj("taskname", str(t, "taskname"), "url", taskReport(s, r.me, str(t, "id")));
        });
    }

    /** The student's task rows: the task's fields, the assignment's and the times the screens count with. */
    static List<JsonObject> myTasks(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mt : s.where("mytasks", "student_id", str(me, "id"))) {
            JsonObject t = s.byId("tasks", str(mt, "task_id"));
            JsonObject sub = s.first("subjects", "subjectcd", str(t, "subjectcd"));
            out.add(with(with(t, mt), obj("id", str(mt, "id"), "task_id", str(t, "id"), "now", now(), "end", t.get("end_ts"),
                    "texttime", t.get("limited_time"), "subjectname", str(sub, "subjectname"),
                    "state", Integer.parseInt(str(mt, "state")), "taskstate", str(mt, "state"),
                    "isdelayed", "0", "delayed_time2", 0)));
        }
        return out;
    }

    private static List<JsonObject> toDoTasks(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : myTasks(s, me)) {
            if (toDo(t)) {
                out.add(with(t, obj("create_time", date(t.get("create_time").getAsLong()))));
            }
        }
        return out;
    }

    private static boolean toDo(JsonObject task) {
        return "1".equals(str(task, "taskstate")) || "4".equals(str(task, "taskstate"));
    }

    private static JsonObject myTask(PlatformServer s, JsonObject me, String taskid) {
        JsonObject mt = s.first("mytasks", "student_id", str(me, "id"), "task_id", taskid);
        if (mt == null) {
            throw new PlatformServer.Fail(400, "任务不存在");
        }
        return mt;
    }

    private static JsonObject resources(PlatformServer s, JsonObject me, String taskid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject res : s.where("resources", "task_id", taskid)) {
            boolean read = s.first("reads", "student_id", str(me, "id"), "task_id", taskid, "resource_id", str(res, "resource_id")) != null;
            list.add(with(res, obj("uri", s.fileUrl(str(res, "file")), "url", s.fileUrl(str(res, "file")), "isread", read ? 1 : 0)));
        }
        JsonObject mt = s.first("mytasks", "student_id", str(me, "id"), "task_id", taskid);
        return obj("costtime", str(mt, "consumingtime"), "list", list);
    }

    /** CheckAnswers and RedoAnswers: keeps the answers and drafts, grades what can be graded, sets the task's state. */
    private static Object submit(PlatformServer s, PlatformServer.Req r) throws Exception {
        String taskid = r.s("taskid");
        JsonObject mt = myTask(s, r.me, taskid);
        JsonObject task = s.byId("tasks", taskid);
        List<String> drafts = s.saveFiles(r);
        String[] draftIds = r.s("draft_paper_ids").replaceFirst("^,", "").split(",");
        for (Map.Entry<String, JsonObject> e : answersOf(r).entrySet()) {
            JsonObject q = question(s, e.getKey());
            if (q == null) {
                continue;
            }
            JsonObject a = keep(s, r.me, taskid, q, e.getValue());
            if ("2".equals(str(a, "judge")) && s.first("wrongs", "student_id", str(r.me, "id"), "question_id", str(q, "id")) == null) {
                s.table("wrongs").add(obj("id", s.nextId(), "student_id", str(r.me, "id"), "question_id", str(q, "id"),
                        "task_id", taskid, "subjectcd", str(task, "subjectcd"), "termid", str(task, "termid"),
                        "chapter_id", str(task, "chapter_id"), "recycled", "0", "type", 1, "source", "1"));
            }
        }
        for (int i = 0; i < drafts.size() && i < draftIds.length; i++) {
            answerRow(s, r.me, taskid, draftIds[i]).addProperty("draft_paper", s.fileUrl(drafts.get(i)));
        }
        settle(s, mt);
        if (r.p.containsKey("consumingtime")) { // RedoAnswers sends none: the first answer's time stays
            mt.addProperty("consumingtime", r.s("consumingtime"));
        }
        boolean analysisLater = "3".equals(str(task, "taskmodule")) && task.has("end_ts") && now() < task.get("end_ts").getAsLong();
        return obj("checkOver", analysisLater ? 1 : 0, "id", taskid);
    }

    /** A submitted task is graded (3) once every answer is marked, else waits for marking (2); its score is the answers' sum. */
    private static void settle(PlatformServer s, JsonObject mytask) {
        String taskid = str(mytask, "task_id");
        boolean allGraded = true;
        for (JsonObject q : leaves(s.where("questions", "task_id", taskid))) {
            JsonObject a = s.first("answers", "student_id", str(mytask, "student_id"), "task_id", taskid, "question_id", str(q, "id"));
            allGraded &= a != null && "3".equals(str(a, "taskstate"));
        }
        mytask.addProperty("state", allGraded ? "3" : "2");
        double score = total(s, s.byId("students", str(mytask, "student_id")), taskid);
        mytask.addProperty("score", score == Math.rint(score) ? String.valueOf((long) score) : String.valueOf(score));
    }

    /** Stores one given answer (and its sub-answers) of a question and grades it where it can. */
    private static JsonObject keep(PlatformServer s, JsonObject me, String taskid, JsonObject q, JsonObject given) {
        JsonObject a = answerRow(s, me, taskid, str(q, "id"));
        for (String k : Arrays.asList("answerbody1", "answerbody2", "stu_answer_src", "stu_radio_src", "stu_video_src")) {
            a.addProperty(k, str(given, k));
        }
        a.addProperty("answertime", String.valueOf(now()));
        if (q.has("sub_questions") && given.has("list") && given.get("list").isJsonArray()) {
            JsonArray subs = q.getAsJsonArray("sub_questions");
            JsonArray list = given.getAsJsonArray("list");
            for (int i = 0; i < subs.size(); i++) {
                JsonObject sub = subs.get(i).getAsJsonObject();
                JsonObject part = null;
                for (JsonElement c : list) {
                    if (str(c.getAsJsonObject(), "pid").equals(str(sub, "id"))) {
                        part = c.getAsJsonObject();
                    }
                }
                if (part == null && i < list.size()) {
                    part = list.get(i).getAsJsonObject();
                }
                if (part != null) {
                    keep(s, me, taskid, sub, part);
                }
            }
            a.addProperty("taskstate", "2");
            return a;
        }
        grade(q, a);
        return a;
    }

    /** Marks choice, true/false and auto-marked fill-in answers; the others wait for the teacher. */
    private static void grade(JsonObject q, JsonObject a) {
        String base = str(q, "basetype");
        boolean auto = "1".equals(base) || "2".equals(base) || "5".equals(base) || ("3".equals(base) && "1".equals(str(q, "auto")));
        if (!auto) {
            a.remove("judge");
            a.remove("stu_score");
            a.addProperty("taskstate", "2");
            return;
        }
        boolean right = norm(str(a, "answerbody1")).equals(norm(str(q, "answer1")));
        a.addProperty("judge", right ? "1" : "2");
        a.addProperty("stu_score", right ? str(q, "score") : "0");
        a.addProperty("taskstate", "3");
    }

    private static String norm(String answer) {
        String up = answer.toUpperCase().replaceAll("[\\s,，]", "");
        if (up.matches("[A-Z]+")) {
            char[] c = up.toCharArray();
            Arrays.sort(c);
            return new String(c);
        }
        return up;
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double total(PlatformServer s, JsonObject me, String taskid) {
        double sum = 0;
        for (JsonObject a : s.where("answers", "student_id", str(me, "id"), "task_id", taskid)) {
            sum += number(str(a, "stu_score"));
        }
        return sum;
    }

    private static double fullMarks(PlatformServer s, String taskid) {
        double sum = 0;
        for (JsonObject q : leaves(s.where("questions", "task_id", taskid))) {
            sum += number(str(q, "score"));
        }
        return sum;
    }

    /** The questions that are answered on their own: the sub-questions of a composite and every other question. */
    private static List<JsonObject> leaves(List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            if (q.has("sub_questions") && q.getAsJsonArray("sub_questions").size() > 0) {
                for (JsonElement sub : q.getAsJsonArray("sub_questions")) {
                    out.add(sub.getAsJsonObject());
                }
            } else {
                out.add(q);
            }
        }
        return out;
    }

    private static Map<String, JsonObject> answersOf(PlatformServer.Req r) {
        Map<String, JsonObject> out = new LinkedHashMap<>();
        String json = r.s("answerjson");
        if (json.trim().isEmpty()) {
            return out;
        }
        JsonElement e = new JsonParser().parse(json);
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (en.getValue().isJsonObject()) {
                    out.put(en.getKey(), en.getValue().getAsJsonObject());
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement a : e.getAsJsonArray()) {
                out.put(str(a.getAsJsonObject(), "pid"), a.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject answerRow(PlatformServer s, JsonObject me, String taskid, String qid) {
        JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", taskid, "question_id", qid);
        if (a == null) {
            a = obj("id", s.nextId(), "student_id", str(me, "id"), "task_id", taskid, "question_id", qid);
            s.table("answers").add(a);
        }
        return a;
    }

    /** The question or sub-question with that id. */
    private static JsonObject question(PlatformServer s, String id) {
        for (JsonObject q : s.where("questions")) {
            if (str(q, "id").equals(id)) {
                return q;
            }
            for (JsonObject sub : leaves(Collections.singletonList(q))) {
                if (str(sub, "id").equals(id)) {
                    return sub;
                }
            }
        }
        return null;
    }

    /** A question with the student's answer to it (in that task or practice set); the named fields go out as lists. */
    private static JsonObject answered(PlatformServer s, JsonObject me, String setId, JsonObject q, String[] asLists) {
        JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", setId, "question_id", str(q, "id"));
        JsonObject row = q.deepCopy();
        row.addProperty("question_id", str(q, "id"));
        row.addProperty("question_no", str(q, "questionno"));
        row.addProperty("taskstate", "1");
        if (a != null) {
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                if (!Arrays.asList("id", "student_id", "task_id", "question_id", "handwriting").contains(e.getKey())) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            row.addProperty("answerid", str(a, "id"));
        }
        for (String k : SHEET_LISTS) {
            String v = str(row, k);
            row.remove(k);
            if (Arrays.asList(asLists).contains(k)) {
                JsonArray arr = new JsonArray();
                for (String part : v.split(",")) {
                    if (!part.isEmpty()) {
                        arr.add(part);
                    }
                }
                row.add(k, arr);
            } else {
                row.addProperty(k, v);
            }
        }
        if (q.has("sub_questions")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : q.getAsJsonArray("sub_questions")) {
                subs.add(answered(s, me, setId, sub.getAsJsonObject(), asLists));
            }
            row.add("sub_questions", subs);
        }
        return row;
    }

    /** Flat rows of questions with answers (analysis, history). */
    private static List<JsonObject> rows(PlatformServer s, JsonObject me, String setId, List<JsonObject> qs, String[] asLists) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            out.add(with(answered(s, me, setId, q, asLists), obj("study", new JsonArray(), "knowledges", str(s.byId("knowledge", str(q, "knowledges")), "name"))));
        }
        return out;
    }

    /** The question sheet: groups (by the question's group name) of questions with the student's answers. */
    private static List<JsonObject> groups(PlatformServer s, JsonObject me, String setId, List<JsonObject> qs, String[] asLists) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = s.byId("tasks", setId);
        int n = 0;
        for (JsonObject q : qs) {
            String name = str(q, "group");
            JsonObject g = null;
            for (JsonObject o : out) {
                if (str(o, "name").equals(name)) {
                    g = o;
                }
            }
            if (g == null) {
                g = obj("name", name, "title", name, "isgroup", 1, "chapter", str(t, "chaptername"), "sid", setId,
                        "submitnum", String.valueOf(submitted(s, setId)), "score", 0,
                        "knowledgePname", str(s.byId("knowledge", str(q, "knowledges")), "name"), "set", new JsonArray(), "knowname", new JsonArray());
                if (t != null) {
                    // only a task's groups carry studentnum: the answer screen reads a reply with it as the competition's progress
                    g.addProperty("studentnum", String.valueOf(s.where("mytasks", "task_id", setId).size()));
                }
                out.add(g);
            }
            JsonObject row = answered(s, me, setId, q, asLists);
            row.addProperty("sid", setId);
            row.addProperty("uniqid", str(q, "id"));
            row.addProperty("task_id", t != null ? setId : str(q, "task_id"));
            row.addProperty("question_sort", ++n);
            row.addProperty("titlename", name);
            row.addProperty("chaptername", str(t, "chaptername"));
            g.getAsJsonArray("set").add(row);
            g.addProperty("score", g.get("score").getAsFloat() + number(str(q, "score")));
        }
        return out;
    }

    private static int submitted(PlatformServer s, String taskid) {
        int n = 0;
        for (JsonObject mt : s.where("mytasks", "task_id", taskid)) {
            n += "1".equals(str(mt, "state")) ? 0 : 1;
        }
        return n;
    }

    /** The graded overview (info + groups with each question's judge and score, no answer media). */
    private static JsonObject remark(PlatformServer s, JsonObject me, String taskid) {
        JsonObject mt = myTask(s, me, taskid);
        JsonObject t = s.byId("tasks", taskid);
        JsonObject info = obj("tid", taskid, "taskname", str(t, "taskname"), "tasktype", str(t, "tasktype"),
                "chaper_id", str(t, "chapter_id"), "chaptername", str(t, "chaptername"), "starttime", str(t, "starttime"),
                "endtime", str(t, "endtime"), "taskstate", str(mt, "state"), "consumingtime", (int) number(str(mt, "consumingtime")),
                "checktime", 0, "is_revision", "4".equals(str(mt, "state")) ? 1 : 0, "delayed_time2", 0);
        List<JsonObject> list = graded(groups(s, me, taskid, s.where("questions", "task_id", taskid), NO_LISTS));
        for (JsonObject g : list) {
            // the group's full marks, as the submit sheet shows them: 共10分
            float score = g.get("score").getAsFloat();
            g.addProperty("message", "共" + (score == (int) score ? String.valueOf((int) score) : String.valueOf(score)) + "分");
        }
        return obj("info", info, "list", list);
    }

    /** Groups reduced to what the graded views read: judge, stu_score, state per question (and sub-question). */
    private static List<JsonObject> graded(List<JsonObject> groups) {
        for (JsonObject g : groups) {
            for (JsonElement e : g.getAsJsonArray("set")) {
                strip(e.getAsJsonObject());
                if (e.getAsJsonObject().has("sub_questions")) {
                    for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("sub_questions")) {
                        strip(sub.getAsJsonObject());
                    }
                }
            }
        }
        return groups;
    }

    private static void strip(JsonObject row) {
        for (String k : SHEET_LISTS) {
            row.remove(k);
        }
        row.addProperty("stu_score", str(row, "stu_score").isEmpty() ? "0" : str(row, "stu_score"));
        row.addProperty("judge", str(row, "judge"));
        row.addProperty("score", str(row, "score"));
        row.remove("titlename");
    }

    /** The questions the student got right ("1") or wrong ("2"). */
    private static List<JsonObject> judged(PlatformServer s, JsonObject me, List<JsonObject> qs, String judge) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            for (JsonObject leaf : leaves(Collections.singletonList(q))) {
                JsonObject a = s.first("answers", "student_id", str(me, "id"), "question_id", str(leaf, "id"));
                if (a != null && judge.equals(str(a, "judge")) && !out.contains(q)) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    private static String taskReport(PlatformServer s, JsonObject me, String taskid) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("题号", "得分", "满分", "结果"));
        for (JsonObject q : leaves(s.where("questions", "task_id", taskid))) {
            JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", taskid, "question_id", str(q, "id"));
            rows.add(Arrays.asList(str(q, "questionno"), str(a, "stu_score"), str(q, "score"),
                    "1".equals(str(a, "judge")) ? "正确" : "2".equals(str(a, "judge")) ? "错误" : "待批改"));
        }
        JsonObject mt = s.first("mytasks", "student_id", str(me, "id"), "task_id", taskid);
        rows.add(Arrays.asList("总分", str(mt, "score"), String.valueOf((long) fullMarks(s, taskid)), ""));
        return s.page(str(s.byId("tasks", taskid), "taskname"), rows);
    }

    // ---- peer review ----

    private static void review(final PlatformServer s) {
        s.on("App.Assess.GetAssessTask", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("assess", "reviewer_id", str(r.me, "id"))) {
                JsonObject t = s.byId("tasks", str(a, "tid"));
                if (match(r.s("subjectcd"), str(t, "subjectcd")) && match(r.s("taskmodule"), str(t, "taskmodule"))
                        && filter(out, "tid", str(a, "tid")).isEmpty()) {
                    int pending = 0;
                    for (JsonObject other : s.where("assess", "reviewer_id", str(r.me, "id"), "tid", str(a, "tid"))) {
                        pending += reviewedBy(s, other) ? 0 : 1;
                    }
                    out.add(with(t, obj("id", str(a, "tid"), "tid", str(a, "tid"), "remark", "1", "marknone", String.valueOf(pending))));
                }
            }
            return out;
        });
        s.on("App.Assess.GetStuNames", r -> {
            // a task marked question by question (markingtype 3) opens the next classmate's answers; the others list the classmates
            if ("3".equals(str(s.byId("tasks", r.s("tid")), "markingtype"))) {
                return reviewSheet(s, r.me, "tid", r.s("tid"));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("assess", "reviewer_id", str(r.me, "id"), "tid", r.s("tid"))) {
                JsonObject st = s.byId("students", str(a, "student_id"));
                out.add(obj("id", str(st, "id"), "realname", str(st, "realname"),
                        "remark", reviewedBy(s, a) ? 2 : 1, "remarkman", reviewedBy(s, a) ? str(r.me, "realname") : ""));
            }
            return out;
        });
        s.on("App.Assess.GetOwnRemark", r -> reviewSheet(s, r.me, "tid", r.s("tid")));
        s.on("App.Assess.GetRemarkList", r -> reviewSheet(s, r.me, "student_id", r.s("sid")));
        s.on("App.Assess.GetRemarkList2", r -> reviewSheet(s, r.me, "student_id", r.s("sid")));
        s.on("App.Assess.RemarkScore", r -> {
            JsonObject a = s.byId("answers", r.s("answerid"));
            if (a == null) {
                throw new PlatformServer.Fail(400, "答案不存在");
            }
            JsonObject q = question(s, str(a, "question_id"));
            if (number(r.s("score")) < 0 || number(r.s("score")) > number(str(q, "score"))) {
                throw new PlatformServer.Fail(400, "分数超出范围");
            }
            s.table("remarks").add(obj("tid", r.s("tid"), "pid", r.s("pid"), "question_id", r.s("question_id"),
                    "answerid", r.s("answerid"), "score", r.s("score"), "from_id", str(r.me, "id"), "student_id", str(a, "student_id")));
            a.addProperty("raty", r.s("score"));
            a.addProperty("stu_score", r.s("score"));
            a.addProperty("judge", number(r.s("score")) >= number(str(q, "score")) ? "1" : "2");
            a.addProperty("taskstate", "3");
            settle(s, s.first("mytasks", "student_id", str(a, "student_id"), "task_id", str(a, "task_id")));
            return obj("id", r.s("answerid"), "score", r.s("score"));
        });
    }

    private static boolean reviewedBy(PlatformServer s, JsonObject assess) {
        return !s.where("remarks", "tid", str(assess, "tid"), "from_id", str(assess, "reviewer_id"), "student_id", str(assess, "student_id")).isEmpty();
    }

    /** A classmate's answers to review: the first assignment (by task or by classmate) not yet scored, with that classmate's answers. */
    private static List<JsonObject> reviewSheet(PlatformServer s, JsonObject me, String key, String value) {
        JsonObject chosen = null;
        for (JsonObject a : s.where("assess", "reviewer_id", str(me, "id"), key, value)) {
            if (chosen == null || (reviewedBy(s, chosen) && !reviewedBy(s, a))) {
                chosen = a;
            }
        }
        if (chosen == null) {
            throw new PlatformServer.Fail(400, "没有需要互评的同学");
        }
        String tid = str(chosen, "tid");
        return groups(s, s.byId("students", str(chosen, "student_id")), tid, s.where("questions", "task_id", tid), SHEET_LISTS);
    }

    // ---- discussion tasks ----

    private static void discussion(final PlatformServer s) {
        s.on("App.Task.GetTaskDiscussList", r -> {
            JsonObject t = s.byId("tasks", r.s("taskid"));
            List<JsonObject> subs = new ArrayList<>();
            for (JsonObject sub : s.where("subtasks", "task_id", r.s("taskid"))) {
                boolean finished = "1".equals(str(sub, "is_exist"))
                        ? !anyUnanswered(s, r.me, r.s("taskid"), str(sub, "sub_id"))
                        : !s.where("posts", "task_id", r.s("taskid"), "sub_id", str(sub, "sub_id"), "from_id", str(r.me, "id")).isEmpty();
                subs.add(with(sub, obj("sub_id", Integer.parseInt(str(sub, "sub_id")), "is_exist", Integer.parseInt(str(sub, "is_exist")),
                        "isFinish", finished ? "1" : "0")));
            }
            return with(t, obj("task_id", str(t, "id"), "name", str(t, "chaptername"), "subtask", subs));
        });
        s.on("App.Task.GetTaskDiscussInfo", r -> {
            JsonObject sub = s.first("subtasks", "task_id", r.s("taskid"), "sub_id", r.s("subid"));
            JsonObject mine = null;
            for (JsonObject p : s.where("posts", "task_id", r.s("taskid"), "sub_id", r.s("subid"), "from_id", str(r.me, "id"))) {
                mine = post(s, p);
            }
            return obj("info", with(sub, obj("is_exist", (int) number(str(sub, "is_exist")), "answer", mine)),
                    "resource", resources(s, r.me, r.s("taskid")).get("list"));
        });
        s.on("App.Task.GetStuDisscuss", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : s.where("posts", "task_id", r.s("taskid"), "sub_id", r.s("subid"))) {
                JsonObject view = post(s, p);
                view.addProperty("type", (int) number(str(p.getAsJsonObject("votes"), str(r.me, "id"))));
                out.add(view);
            }
            return out.isEmpty() ? null : out;
        });
        s.on("App.Task.UploadTaskDiscuss", r -> {
            JsonArray pics = new JsonArray();
            for (String pic : r.s("pics").split(",")) {
                if (!pic.isEmpty()) {
                    pics.add(pic);
                }
            }
            JsonElement res = r.s("resources").trim().startsWith("[") ? new JsonParser().parse(r.s("resources")) : new JsonArray();
            s.table("posts").add(obj("id", s.nextId(), "task_id", r.s("taskid"), "sub_id", r.s("subid"), "from_id", str(r.me, "id"),
                    "content", r.s("content"), "pics", pics, "resource", res, "create_time", now(), "spot", 0,
                    "votes", new JsonObject(), "comment", new JsonArray()));
            return null;
        });
        s.on("App.Task.AddComment", r -> {
            postRow(s, r.s("tid")).getAsJsonArray("comment").add(obj("id", s.nextId(), "from_id", str(r.me, "id"),
                    "content", r.s("content"), "comment_time", now(), "reply", new JsonArray()));
            return obj("status", true);
        });
        s.on("App.Task.ReplyComment", r -> {
            for (JsonObject p : s.where("posts")) {
                for (JsonElement c : p.getAsJsonArray("comment")) {
                    JsonObject co = c.getAsJsonObject();
                    if (str(co, "id").equals(r.s("cid"))) {
                        JsonObject to = s.byId("students", r.s("touserid"));
                        co.getAsJsonArray("reply").add(obj("comment_id", str(co, "id"), "from_id", str(r.me, "id"),
                                "reply_own", str(r.me, "realname"), "touser_id", r.s("touserid"),
                                "reply_to", str(to, "id").equals(str(co, "from_id")) ? "" : str(to, "realname"),
                                "content", r.s("content"), "create_time", now()));
                        return obj("status", true);
                    }
                }
            }
            throw new PlatformServer.Fail(400, "评论不存在");
        });
        s.on("App.Task.AddSpot", r -> {
            if (number(r.s("spot")) < 0 || number(r.s("spot")) > 5) {
                throw new PlatformServer.Fail(405, "评分超出范围");
            }
            postRow(s, r.s("tid")).addProperty("spot", r.s("spot"));
            return obj("status", true);
        });
        s.on("App.Task.AddSupport", r -> {
            JsonObject votes = postRow(s, r.s("tid")).getAsJsonObject("votes");
            String me = str(r.me, "id");
            String type = r.s("type").equals(str(votes, me)) ? "0" : r.s("type");
            votes.addProperty(me, type);
            return obj("status", obj("type", type));
        });
    }

    private static boolean anyUnanswered(PlatformServer s, JsonObject me, String taskid, String subId) {
        for (JsonObject q : filter(s.where("questions", "task_id", taskid), "sub_id", subId)) {
            if (s.first("answers", "student_id", str(me, "id"), "task_id", taskid, "question_id", str(q, "id")) == null) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject postRow(PlatformServer s, String id) {
        JsonObject p = s.byId("posts", id);
        if (p == null) {
            throw new PlatformServer.Fail(400, "讨论不存在");
        }
        return p;
    }

    /** A discussion post as the list shows it: author, pictures as addresses, votes as counts, comments with names. */
    private static JsonObject post(PlatformServer s, JsonObject p) {
        JsonObject st = s.byId("students", str(p, "from_id"));
        JsonArray pics = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("pics")) {
            pics.add(s.fileUrl(e.getAsString()));
        }
        int up = 0;
        int down = 0;
        for (Map.Entry<String, JsonElement> v : p.getAsJsonObject("votes").entrySet()) {
            up += "1".equals(v.getValue().getAsString()) ? 1 : 0;
            down += "2".equals(v.getValue().getAsString()) ? 1 : 0;
        }
        JsonArray comments = new JsonArray();
        for (JsonElement c : p.getAsJsonArray("comment")) {
            JsonObject author = s.byId("students", str(c.getAsJsonObject(), "from_id"));
            comments.add(with(c.getAsJsonObject(), obj("realname", str(author, "realname"), "picsrc", s.fileUrl(str(author, "picsrc")),
                    "comment_time", date(c.getAsJsonObject().get("comment_time").getAsLong()))));
        }
        JsonObject view = with(p, obj("realname", str(st, "realname"), "picsrc", s.fileUrl(str(st, "picsrc")), "pics", pics,
                "zan", Arrays.asList(String.valueOf(up), String.valueOf(down)), "comment", comments,
                "create_time", date(p.get("create_time").getAsLong()), "type", 0));
        view.remove("votes");
        return view;
    }

    // ---- error book ----

    private static void errorBook(final PlatformServer s) {
        s.on("App.Wrong.GetWrongSubject", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("subjects")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject counts = wrongCounts(s, r.me, str(sub, "subjectcd"));
                // the subject list reads rightanswer as a percentage (GetWrongDetail, the primary screen's, keeps the count)
                int all = Integer.parseInt(str(counts, "quescount"));
                counts.addProperty("rightanswer", String.valueOf(all == 0 ? 0 : 100 * Integer.parseInt(str(counts, "rightanswer")) / all));
                out.add(with(sub, with(counts,
                        obj("icon", s.fileUrl(str(sub, "icon")), "icon2", s.fileUrl(str(sub, "icon2"))))));
            }
            return out;
        });
        s.on("App.Wrong.GetWrongDetail", r -> {
            String cd = r.s("subjectcd");
            List<JsonObject> know = new ArrayList<>();
            for (JsonObject c : s.where("chapters")) {
                int n = filter(wrongs(s, r.me, cd, "0"), "chapter_id", str(c, "id")).size();
                if (n > 0) {
                    know.add(obj("chapter", str(c, "name"), "knows", str(c, "knowIds"), "count", n));
                }
            }
            return with(wrongCounts(s, r.me, cd), obj("knowErrorData", know));
        });
        s.on("App.Wrong.GetWrongQuestion", r -> wrongPage(s, r, wrongs(s, r.me, r.s("subjectcd"), "0")));
        s.on("App.Wrong.GetQuesByTask", r -> wrongPage(s, r, filter(wrongs(s, r.me, "", "0"), "task_id", r.s("taskid"))));
        s.on("App.Wrong.GetQuesByTerm", r -> wrongPage(s, r, filter(wrongs(s, r.me, r.s("subjectcd"), "0"), "termid", r.s("termid"))));
        s.on("App.Wrong.GetQuesByChapter", r -> wrongPage(s, r, filter(wrongs(s, r.me, "", "0"), "chapter_id", r.s("chapter_id"))));
        s.on("App.Wrong.GetRecycle", r -> wrongPage(s, r, wrongs(s, r.me, r.s("subjectcd"), "1")));
        s.on("App.Wrong.AddRecycle", r -> recycle(s, r, "0", "1"));
        s.on("App.Wrong.Recover", r -> recycle(s, r, "1", "0"));
        s.on("App.Wrong.DelRecycle", r -> {
            JsonObject status = recycle(s, r, "1", "1");
            s.table("wrongs").remove(s.first("wrongs", "student_id", str(r.me, "id"), "question_id", r.s("question_id")));
            return status;
        });
        s.on("App.Wrong.GetWrongTask", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.where("tasks", "subjectcd", r.s("subjectcd"))) {
                int n = filter(wrongs(s, r.me, "", "0"), "task_id", str(t, "id")).size();
                if (n > 0) {
                    out.add(obj("task_id", str(t, "id"), "s_taskmng_id", str(t, "taskmng_id"), "taskname", str(t, "taskname"),
                            "usetype", str(t, "usetype"), "count", String.valueOf(n), "update_time", str(t, "starttime")));
                }
            }
            return out;
        });
        s.on("App.Wrong.GetTerm", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.where("terms")) {
                out.add(with(t, obj("num", filter(wrongs(s, r.me, r.s("subjectcd"), "0"), "termid", str(t, "id")).size())));
            }
            return out;
        });
        s.on("App.Wrong.GetTree", r -> {
            JsonObject book = s.byId("books", myBook(s, r.me, r.s("subjectcd")));
            List<JsonObject> units = new ArrayList<>();
            for (JsonObject u : s.where("chapters", "book_id", str(book, "id"), "pid", "0")) {
                List<JsonObject> chapters = new ArrayList<>();
                int sum = 0;
                for (JsonObject c : s.where("chapters", "pid", str(u, "id"))) {
                    int n = filter(wrongs(s, r.me, "", "0"), "chapter_id", str(c, "id")).size();
                    sum += n;
                    chapters.add(with(c, obj("num", n)));
                }
                units.add(with(u, obj("num", sum, "chapter", chapters)));
            }
            return obj("bookname", str(book, "bookname"), "list", units);
        });
        s.on("App.Wrong.GetQuestionById", r -> groups(s, r.me, "", filter(s.where("questions"), "id", r.s("question_id")), SHEET_LISTS));
        s.on("App.Wrong.GetAlikeQuestion", r -> {
            JsonObject q = s.byId("questions", r.s("question_id"));
            List<JsonObject> alike = new ArrayList<>();
            for (JsonObject o : s.where("questions", "knowledges", str(q, "knowledges"))) {
                if (!str(o, "id").equals(r.s("question_id")) && !o.has("sub_questions")) {
                    alike.add(o);
                }
            }
            return groups(s, r.me, "", alike, SHEET_LISTS);
        });
        s.on("App.Wrong.SubExpandAnswers", r -> redo(s, r, r.s("uniqid")));
        s.on("App.Wrong.SubExpandCorrect", r -> redo(s, r, r.s("uniqid")));
        s.on("App.Wrong.GetRedoQues", r -> groups(s, r.me, "redo", redoQuestions(s, r.me), SHEET_LISTS));
        s.on("App.Wrong.GetRemark", r -> groups(s, r.me, "redo", redoQuestions(s, r.me), SHEET_LISTS));
        s.on("App.Wrong.GetQuesParse", r -> parsePage(s, r.me, "redo", redoQuestions(s, r.me)));
        s.on("App.Wrong.GetNotes", r -> {
            JsonObject n = s.first("notes", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
            return n != null ? note(s, n) : null;
        });
        s.on("App.Wrong.AddNotes", r -> {
            JsonObject n = s.first("notes", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
            if (n == null) {
                n = obj("id", s.nextId(), "student_id", str(r.me, "id"), "question_id", r.s("question_id"), "subjectcd", r.s("subjectcd"),
                        "create_time", String.valueOf(now()), "delete_flag", "0", "note_src", new JsonArray());
                s.table("notes").add(n);
            }
            n.addProperty("notetext", r.s("notetext"));
            for (String name : s.saveFiles(r)) {
                n.getAsJsonArray("note_src").add(name);
            }
            n.addProperty("update_time", String.valueOf(now()));
            return note(s, n);
        });
    }

    private static JsonObject note(PlatformServer s, JsonObject n) {
        JsonArray urls = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("note_src")) {
            urls.add(s.fileUrl(e.getAsString()));
        }
        return with(n, obj("note_src", urls));
    }

    private static JsonObject wrongCounts(PlatformServer s, JsonObject me, String subjectcd) {
        int wrong = wrongs(s, me, subjectcd, "0").size();
        int asked = 0;
        for (JsonObject a : s.where("answers", "student_id", str(me, "id"))) {
            JsonObject t = s.byId("tasks", str(a, "task_id"));
            asked += t != null && match(subjectcd, str(t, "subjectcd")) && !str(a, "judge").isEmpty() ? 1 : 0;
        }
        return obj("wrongcount", String.valueOf(wrong), "quescount", String.valueOf(Math.max(asked, wrong)),
                "rightanswer", String.valueOf(Math.max(asked, wrong) - wrong), "wronganswer", String.valueOf(wrong));
    }

    private static List<JsonObject> wrongs(PlatformServer s, JsonObject me, String subjectcd, String recycled) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : s.where("wrongs", "student_id", str(me, "id"), "recycled", recycled)) {
            if (match(subjectcd, str(w, "subjectcd"))) {
                out.add(w);
            }
        }
        return out;
    }

    private static List<JsonObject> redoQuestions(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wrongs(s, me, "", "0")) {
            if (w.has("redo")) {
                out.add(s.byId("questions", str(w, "question_id")));
            }
        }
        return out;
    }

    /** A page (p, 10 a page) of error-book rows: the question with the student's first answer and the wrong's fields. */
    private static JsonObject wrongPage(PlatformServer s, PlatformServer.Req r, List<JsonObject> ws) {
        int page = Math.max(1, r.i("p", 1));
        List<JsonObject> rows = new ArrayList<>();
        int n = 0;
        for (JsonObject w : page(ws, page, 10)) {
            JsonObject t = s.byId("tasks", str(w, "task_id"));
            JsonObject row = answered(s, r.me, str(w, "task_id"), s.byId("questions", str(w, "question_id")), MEDIA_LISTS);
            rows.add(with(row, obj("sid", str(w, "task_id"), "type", w.get("type"), "source", str(w, "source"),
                    "taskname", str(t, "taskname"), "task_name", str(t, "taskname"), "knowledge_id", str(row, "knowledges"),
                    "knowledges", str(s.byId("knowledge", str(row, "knowledges")), "name"),
                    "totalcount", String.valueOf(ws.size()), "nowcount", (page - 1) * 10 + ++n, "count", ws.size(),
                    "study", new JsonArray())));
        }
        int total = Math.max(1, (ws.size() + 9) / 10);
        return obj("page", page, "totalpage", total, "nextpage", page < total ? page + 1 : 0, "wrongcount", ws.size(), "list", rows);
    }

    /** A whole set of analysis rows in the error-book page shape. */
    private static JsonObject parsePage(PlatformServer s, JsonObject me, String setId, List<JsonObject> qs) {
        List<JsonObject> list = rows(s, me, setId, qs, MEDIA_LISTS);
        return obj("page", 1, "totalpage", 1, "nextpage", 0, "wrongcount", list.size(), "list", list);
    }

    private static JsonObject recycle(PlatformServer s, PlatformServer.Req r, String from, String to) {
        JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", r.s("question_id"), "recycled", from);
        if (w == null) {
            return obj("status", 2, "question_id", r.s("question_id"));
        }
        w.addProperty("recycled", to);
        return obj("status", 1, "question_id", r.s("question_id"));
    }

    /** Redo of error-book questions (sub answers and corrections): kept and graded as a set named "redo". */
    private static Object redo(PlatformServer s, PlatformServer.Req r, String uniqid) {
        List<JsonObject> done = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : answersOf(r).entrySet()) {
            JsonObject q = question(s, e.getKey());
            if (q == null) {
                continue;
            }
            JsonObject a = keep(s, r.me, "redo", q, e.getValue());
            JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", str(q, "id"));
            if (w != null) {
                w.addProperty("redo", str(a, "judge"));
            }
            done.add(q);
        }
        return brushDetail(s, r.me, "redo", done, obj("title", "错题重做", "chaptername", "", "answertime", r.s("answertime")));
    }

    // ---- self study: diagnosis, practice, PK (the paid features) ----

    private static void selfStudy(final PlatformServer s) {
        for (String mod : Arrays.asList("Study", "Evaluate")) {
            s.on("App." + mod + ".GetBooks", r -> chapterTree(s, r.me, r.s("subjectcd")));
            s.on("App." + mod + ".GetKnows", r -> chapterTree(s, r.me, r.s("subjectcd")));
            s.on("App." + mod + ".GetHistoricalRecords", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject sess : history(s, r.me, mod, r.s("subjectcd"))) {
                    out.add(obj("id", str(sess, "id"), "title", str(sess, "title"), "chapter", str(sess, "examname"),
                            "create_time", sess.get("create_time").getAsLong(), "answertime", str(sess, "answertime"),
                            "type", "Study".equals(mod) ? 2 : 1, "power", 1, "sustudy", 1, "stuScore", str(sess, "score"),
                            "sumScore", String.valueOf(sess.getAsJsonArray("question_ids").size())));
                }
                return out;
            });
            s.on("App." + mod + ".TeaGetHistoricalRecords", r -> {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject sess : history(s, r.me, mod, r.s("subjectcd"))) {
                    out.add(obj("id", str(sess, "id"), "title", str(sess, "title"), "create_time", date(sess.get("create_time").getAsLong())));
                }
                return out;
            });
            s.on("App." + mod + ".GetRecords", r -> sessionDetail(s, r.me, r.s("sid")));
            s.on("App." + mod + ".GetQuesParse", r -> parsePage(s, r.me, r.s("sid"), sessionQuestions(s, session(s, r.me, r.s("sid")))));
        }
        s.on("App.Study.GetRemark", r -> groups(s, r.me, r.s("sid"), sessionQuestions(s, session(s, r.me, r.s("sid"))), SHEET_LISTS));
        s.on("App.Study.GetQuesList", r -> newSession(s, r, "Study"));
        s.on("App.Evaluate.GetQuesList2", r -> newSession(s, r, "Evaluate"));
        s.on("App.Study.SubmitStudy", r -> submitSession(s, r));
        s.on("App.Evaluate.SubmitAnswer", r -> submitSession(s, r));
        s.on("App.Study.SubmitCorrect", r -> submitSession(s, r));
        s.on("App.Evaluate.SubmitEvaCorrect", r -> submitSession(s, r));
        s.on("App.Study.GetRedoQues", r -> groups(s, r.me, r.s("sid"), judged(s, r.me, sessionQuestions(s, session(s, r.me, r.s("sid"))), "2"), SHEET_LISTS));
        s.on("App.Evaluate.GetEvaRedo", r -> groups(s, r.me, r.s("sid"), judged(s, r.me, sessionQuestions(s, session(s, r.me, r.s("sid"))), "2"), SHEET_LISTS));
        s.on("App.Study.GetScore", r -> obj("tongbu", practiceScore(s, r.me, r.s("subjectcd"), "xbbs1"),
                "gaokao", practiceScore(s, r.me, r.s("subjectcd"), "xbbs2")));
        s.on("App.Evaluate.GetEvaReport", r -> sessionReport(s, r.me, session(s, r.me, r.s("sid"))));
        s.on("App.Evaluate.Getdatas", r -> plan(s, r.me, session(s, r.me, r.s("sid"))));
        s.on("App.Evaluate.Getdatas1", r -> plan(s, r.me, session(s, r.me, r.s("sid"))));
        s.on("App.Evaluate.Getdatas2", r -> plan(s, r.me, session(s, r.me, r.s("sid"))));
        for (String svc : Arrays.asList("App.Evaluate.AlreadyStudy", "App.Evaluate.GetUpQuestion", "App.Evaluate.ChangeQuestion")) {
            s.on(svc, r -> {
                entitled(s, r.me);
                List<JsonObject> qs = filter(s.where("questions", "bank", "1"), "knowledges", r.s("knowledgeId"));
                if (qs.isEmpty()) {
                    throw new PlatformServer.Fail(400, "暂无题目");
                }
                JsonObject q = qs.get(Math.abs((int) (now() % qs.size())));
                return with(q, obj("title", str(q, "knowledges"), "wrong", str(q, "body"), "danger", str(q, "diff"),
                        "check", 0, "list", Collections.singletonList(q), "video", s.where("videos", "knowledges", str(q, "knowledges"))));
            });
        }
        s.on("App.Evaluate.SubEvaOne", r -> {
            JsonObject q = question(s, r.s("qid"));
            boolean right = q != null && norm(r.s("answerbody")).equals(norm(str(q, "answer1")));
            return obj("check", right ? 1 : 2, "checkAnswers", r.s("answerbody"), "answer1", str(q, "answer1"), "parse", str(q, "parse"));
        });
        s.on("App.Pk.GetPkBook", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.GetPkKnows", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.GetBookDetail", r -> knowledgeOf(s, r.me, r.s("subjectcd"), r.s("cid")));
        s.on("App.Pk.GetKnowledge", r -> knowledgeOf(s, r.me, r.s("subjectcd"), r.s("cid")));
        s.on("App.Pk.CreateMatch", r -> {
            entitled(s, r.me);
            JsonArray members = new JsonArray();
            members.add(str(r.me, "id"));
            JsonObject room = obj("roomnum", String.valueOf(200000 + s.table("pkrooms").size() + 1), "subjectcd", r.s("subjectcd"),
                    "knowIds", r.s("knowIds"), "chapterid", r.s("chapterid"), "quescount", r.s("count"), "answertime", r.s("answertime"),
                    "owner_id", str(r.me, "id"), "state", "1", "members", members, "create_time", now());
            s.table("pkrooms").add(room);
            s.later(5 * 60000L, () -> {
                if ("1".equals(str(room, "state"))) {
                    s.push(s.byId("students", str(room, "owner_id")), "104");
                }
            });
            return roomView(s, room);
        });
        s.on("App.Pk.AddMatch", r -> {
            entitled(s, r.me);
            JsonObject room = room(s, r.s("roomnum"));
            if (!"1".equals(str(room, "state"))) {
                throw new PlatformServer.Fail(400, "该赛道已开始或已关闭");
            }
            if (!room.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(str(r.me, "id")))) {
                room.getAsJsonArray("members").add(str(r.me, "id"));
            }
            pushRoom(s, room, r.me, "101");
            return roomView(s, room);
        });
        s.on("App.Pk.GetRoomInfo", r -> roomView(s, room(s, r.s("roomnum"))));
        s.on("App.Pk.LeaveMatch", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            room.getAsJsonArray("members").remove(new com.google.gson.JsonPrimitive(str(r.me, "id")));
            if (str(room, "owner_id").equals(str(r.me, "id")) && "1".equals(str(room, "state"))) {
                room.addProperty("state", "2");
                pushRoom(s, room, r.me, "103");
            } else {
                pushRoom(s, room, r.me, "101");
            }
            return null;
        });
        s.on("App.Pk.StartPkMatch", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            if (!str(room, "owner_id").equals(str(r.me, "id"))) {
                throw new PlatformServer.Fail(400, "只有创建者可以开始比赛");
            }
            room.addProperty("state", "3");
            room.addProperty("start_time", now());
            pushRoom(s, room, r.me, "102");
            long minutes = (long) number(str(room, "answertime"));
            s.later(Math.max(0, minutes - 1) * 60000L, () -> pushRoom(s, room, null, "105"));
            s.later(minutes * 60000L, () -> pushRoom(s, room, null, "106"));
            return null;
        });
        s.on("App.Pk.GetPkQuestion", r -> groups(s, r.me, r.s("roomnum"), pkQuestions(s, room(s, r.s("roomnum"))), SHEET_LISTS));
        s.on("App.Pk.SubmitPkAnswer", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            int score = 0;
            Map<String, JsonObject> given = answersOf(r);
            for (JsonObject q : pkQuestions(s, room)) {
                JsonObject a = answerRow(s, r.me, str(room, "roomnum"), str(q, "id"));
                if (given.containsKey(str(q, "id"))) {
                    a.addProperty("answerbody1", str(given.get(str(q, "id")), "answerbody1"));
                }
                grade(q, a);
                score += (int) number(str(a, "stu_score"));
            }
            JsonObject res = s.first("pkresults", "student_id", str(r.me, "id"), "roomnum", r.s("roomnum"));
            if (res == null) {
                res = obj("student_id", str(r.me, "id"), "roomnum", r.s("roomnum"), "create_time", now());
                s.table("pkresults").add(res);
            }
            res.addProperty("myscore", String.valueOf(score));
            res.addProperty("mytime", r.s("mytime"));
            pushRoom(s, room, r.me, "107");
            return null;
        });
        s.on("App.Pk.GetResultInfo", r -> pkResult(s, r.me, r.s("roomnum")));
        s.on("App.Pk.GetPkParse", r -> parsePage(s, r.me, r.s("roomnum"), pkQuestions(s, room(s, r.s("roomnum")))));
        s.on("App.Pk.GetPkRecord", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : s.where("pkresults", "student_id", str(r.me, "id"))) {
                JsonObject room = room(s, str(res, "roomnum"));
                JsonObject result = pkResult(s, r.me, str(res, "roomnum")).getAsJsonObject("info");
                out.add(obj("id", str(res, "roomnum"), "roomnum", str(res, "roomnum"), "type", 1, "subType", "1",
                        "myscore", str(res, "myscore"), "mytime", str(res, "mytime"), "myrank", str(result, "myrank"),
                        "groupscore", str(result, "groupscore"), "grouptime", str(result, "grouptime"),
                        "count", str(room, "quescount"), "create_time", (int) room.get("create_time").getAsLong(),
                        "startTime", date(room.get("create_time").getAsLong()),
                        "title", str(s.first("subjects", "subjectcd", str(room, "subjectcd")), "subjectname") + "PK赛",
                        "chapter", str(s.byId("chapters", str(room, "chapterid")), "name")));
            }
            return out;
        });
        s.on("App.Pk.PkGetHistoricalRecords", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : s.where("pkresults", "student_id", str(r.me, "id"))) {
                JsonObject room = room(s, str(res, "roomnum"));
                if (match(r.s("subjectcd"), str(room, "subjectcd"))) {
                    out.add(obj("id", str(res, "roomnum"), "title", "PK赛 " + str(res, "roomnum"), "create_time", date(room.get("create_time").getAsLong())));
                }
            }
            return out;
        });
        s.on("App.Pk.ClearPkRecord", r -> {
            for (JsonObject res : s.where("pkresults", "student_id", str(r.me, "id"))) {
                s.table("pkresults").remove(res);
            }
            return null;
        });
    }

    /** The daily-practice tally of one kind (xbbs1 with the textbook, xbbs2 exam practice): questions done, score, place in the class. */
    private static JsonObject practiceScore(PlatformServer s, JsonObject me, String subjectcd, String source) {
        Map<String, Double> scores = new LinkedHashMap<>();
        int count = 0;
        for (JsonObject sess : s.where("sessions", "mod", "Study", "source", source)) {
            if (match(subjectcd, str(sess, "subjectcd"))) {
                scores.merge(str(sess, "student_id"), number(str(sess, "score")), Double::sum);
                count += str(sess, "student_id").equals(str(me, "id")) ? sess.getAsJsonArray("question_ids").size() : 0;
            }
        }
        double mine = scores.getOrDefault(str(me, "id"), 0.0);
        int rank = 1;
        for (double other : scores.values()) {
            rank += other > mine ? 1 : 0;
        }
        return obj("count", String.valueOf(count), "score", mine == Math.rint(mine) ? String.valueOf((long) mine) : String.valueOf(mine),
                "rank", String.valueOf(rank));
    }

    private static void entitled(PlatformServer s, JsonObject me) {
        if (!s.isEntitled(me)) {
            throw new PlatformServer.Fail(403, NOT_ENTITLED);
        }
    }

    private static JsonObject chapterTree(PlatformServer s, JsonObject me, String subjectcd) {
        JsonObject book = s.byId("books", myBook(s, me, subjectcd));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.where("chapters", "book_id", str(book, "id"))) {
            int people = s.where("sessions", "chapterid", str(c, "id")).size();
            list.add(with(c, obj("allow_click", "1", "people", String.valueOf(people), "peoplelel", people > 0 ? 1 : 0,
                    "grade", "0", "gradelel", 0, "max", 100, "rotation", 0)));
        }
        return obj("bookname", str(book, "bookname"), "knowname", str(book, "bookname"), "list", list);
    }

    private static JsonObject knowledgeOf(PlatformServer s, JsonObject me, String subjectcd, String chapterId) {
        JsonObject c = s.byId("chapters", chapterId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject k : s.where("knowledge", "subjectcd", subjectcd)) {
            if (chapterId.isEmpty() || Arrays.asList(str(c, "knowIds").split(",")).contains(str(k, "id"))) {
                list.add(with(k, obj("knowledgeId", str(k, "id"), "count", filter(s.where("questions", "bank", "1"), "knowledges", str(k, "id")).size())));
            }
        }
        return obj("knowname", c == null ? "" : str(c, "name"), "list", list);
    }

    private static JsonObject session(PlatformServer s, JsonObject me, String sid) {
        JsonObject sess = s.first("sessions", "id", sid, "student_id", str(me, "id"));
        if (sess == null) {
            throw new PlatformServer.Fail(400, "记录不存在");
        }
        return sess;
    }

    private static List<JsonObject> sessionQuestions(PlatformServer s, JsonObject sess) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : sess.getAsJsonArray("question_ids")) {
            out.add(s.byId("questions", id.getAsString()));
        }
        return out;
    }

    private static List<JsonObject> history(PlatformServer s, JsonObject me, String mod, String subjectcd) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sess : s.where("sessions", "student_id", str(me, "id"), "mod", mod)) {
            if (match(subjectcd, str(sess, "subjectcd"))) {
                out.add(sess);
            }
        }
        return out;
    }

    /** A practice or diagnosis set: the bank questions of the chosen knowledge points (or of the whole subject). */
    private static Object newSession(PlatformServer s, PlatformServer.Req r, String mod) {
        entitled(s, r.me);
        List<String> knows = Arrays.asList(r.s("knowIds").split(","));
        JsonArray ids = new JsonArray();
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : s.where("questions", "bank", "1", "subjectcd", r.s("subjectcd"))) {
            if (r.s("knowIds").isEmpty() || knows.contains(str(q, "knowledges"))) {
                qs.add(q);
                ids.add(str(q, "id"));
            }
        }
        String sid = s.nextId();
        s.table("sessions").add(obj("id", sid, "sid", sid, "student_id", str(r.me, "id"), "mod", mod, "subjectcd", r.s("subjectcd"),
                "chapterid", r.s("chapterid"), "source", r.s("source"), "question_ids", ids, "create_time", now(),
                "title", str(s.first("subjects", "subjectcd", r.s("subjectcd")), "subjectname") + ("Study".equals(mod) ? "日日清" : "智能诊断"),
                "examname", str(s.byId("chapters", r.s("chapterid")), "name")));
        return groups(s, r.me, sid, qs, SHEET_LISTS);
    }

    private static Object submitSession(PlatformServer s, PlatformServer.Req r) {
        JsonObject sess = session(s, r.me, r.s("sid"));
        Map<String, JsonObject> given = answersOf(r);
        for (Map.Entry<String, JsonObject> e : given.entrySet()) {
            JsonObject q = question(s, e.getKey());
            if (q != null) {
                keep(s, r.me, str(sess, "id"), q, e.getValue());
            }
        }
        double score = total(s, r.me, str(sess, "id"));
        sess.addProperty("score", score);
        sess.addProperty("answertime", r.s("answertime"));
        return brushDetail(s, r.me, str(sess, "id"), sessionQuestions(s, sess), sess);
    }

    private static JsonObject sessionDetail(PlatformServer s, JsonObject me, String sid) {
        JsonObject sess = session(s, me, sid);
        return brushDetail(s, me, sid, sessionQuestions(s, sess), sess);
    }

    /** The practice result shape: status, info (title, times) and the graded groups. */
    private static JsonObject brushDetail(PlatformServer s, JsonObject me, String setId, List<JsonObject> qs, JsonObject about) {
        long at = about.has("create_time") ? about.get("create_time").getAsLong() : now();
        JsonObject info = obj("answertime", str(about, "answertime"), "chaptername", str(about, "examname"),
                "title", str(about, "title"), "choice", "", "create_time", (int) at, "start_time", (int) at, "end_time", (int) now());
        return obj("status", true, "judgebj", 1, "info", info, "list", graded(groups(s, me, setId, qs, NO_LISTS)));
    }

    private static String sessionReport(PlatformServer s, JsonObject me, JsonObject sess) {
        List<List<String>> rows = new ArrayList<>();
        rows.add(Arrays.asList("题号", "知识点", "结果"));
        for (JsonObject q : sessionQuestions(s, sess)) {
            JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", str(sess, "id"), "question_id", str(q, "id"));
            rows.add(Arrays.asList(str(q, "questionno"), str(q, "knowledges"), "1".equals(str(a, "judge")) ? "正确" : "错误"));
        }
        return s.page(str(sess, "title"), rows);
    }

    /** The study plan of a diagnosis: one row per knowledge point of the set, done when all its questions are right. */
    private static List<JsonObject> plan(PlatformServer s, JsonObject me, JsonObject sess) {
        Map<String, Boolean> done = new LinkedHashMap<>();
        for (JsonObject q : sessionQuestions(s, sess)) {
            JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", str(sess, "id"), "question_id", str(q, "id"));
            done.merge(str(q, "knowledges"), "1".equals(str(a, "judge")), Boolean::logicalAnd);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : done.entrySet()) {
            JsonObject k = s.byId("knowledge", e.getKey());
            out.add(obj("knowId", e.getKey(), "title", str(k, "name"), "level", str(k, "level"), "check", e.getValue() ? 1 : 0,
                    // the three levels' marks: 1 mastered, 3 not mastered, 4 not asked yet
                    "power1", e.getValue() ? "1" : "3", "power2", "4", "power3", "4"));
        }
        return out;
    }

    private static JsonObject room(PlatformServer s, String roomnum) {
        JsonObject room = s.first("pkrooms", "roomnum", roomnum);
        if (room == null) {
            throw new PlatformServer.Fail(400, "赛道不存在");
        }
        return room;
    }

    /** Pushes a room event to its members but the one who caused it. */
    private static void pushRoom(PlatformServer s, JsonObject room, JsonObject except, String code) {
        for (JsonElement id : room.getAsJsonArray("members")) {
            if (!id.getAsString().equals(str(except, "id"))) {
                s.push(s.byId("students", id.getAsString()), code);
            }
        }
    }

    private static JsonObject roomView(PlatformServer s, JsonObject room) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement id : room.getAsJsonArray("members")) {
            JsonObject st = s.byId("students", id.getAsString());
            members.add(obj("id", str(st, "id"), "realname", str(st, "realname"), "picsrc", s.fileUrl(str(st, "picsrc"))));
        }
        JsonObject view = with(room, obj("list", members, "count", members.size(), "state", Integer.parseInt(str(room, "state"))));
        view.remove("members");
        return view;
    }

    private static List<JsonObject> pkQuestions(PlatformServer s, JsonObject room) {
        List<JsonObject> out = new ArrayList<>();
        int max = str(room, "quescount").isEmpty() ? 5 : (int) number(str(room, "quescount"));
        List<String> knows = Arrays.asList(str(room, "knowIds").split(","));
        for (JsonObject q : s.where("questions", "bank", "1", "subjectcd", str(room, "subjectcd"))) {
            if (out.size() < max && !q.has("sub_questions") && (str(room, "knowIds").isEmpty() || knows.contains(str(q, "knowledges")))) {
                out.add(q);
            }
        }
        return out;
    }

    /** The share of a room's questions that the student answered right, as "80%". */
    private static String rightPercent(PlatformServer s, JsonObject st, String roomnum) {
        List<JsonObject> qs = pkQuestions(s, room(s, roomnum));
        int right = 0;
        for (JsonObject q : qs) {
            right += "1".equals(str(s.first("answers", "student_id", str(st, "id"), "task_id", roomnum, "question_id", str(q, "id")), "judge")) ? 1 : 0;
        }
        return (qs.isEmpty() ? 0 : 100 * right / qs.size()) + "%";
    }

    private static JsonObject pkResult(PlatformServer s, JsonObject me, String roomnum) {
        List<JsonObject> results = s.where("pkresults", "roomnum", roomnum);
        results.sort((a, b) -> Double.compare(number(str(b, "myscore")), number(str(a, "myscore"))));
        List<JsonObject> list = new ArrayList<>();
        double scores = 0;
        double times = 0;
        JsonObject own = new JsonObject();
        for (JsonObject res : results) {
            JsonObject st = s.byId("students", str(res, "student_id"));
            JsonObject row = obj("id", str(st, "id"), "realname", str(st, "realname"), "picsrc", s.fileUrl(str(st, "picsrc")),
                    "myscore", str(res, "myscore"), "mytime", str(res, "mytime"), "myrank", String.valueOf(list.size() + 1), "subType", "1",
                    "costtime", str(res, "mytime"), "right_percent", rightPercent(s, st, roomnum));
            list.add(row);
            scores += number(str(res, "myscore"));
            times += number(str(res, "mytime"));
            if (str(st, "id").equals(str(me, "id"))) {
                own = row;
            }
        }
        int n = Math.max(1, list.size());
        JsonObject info = with(own, obj("groupscore", String.valueOf(Math.round(scores / n)), "grouptime", Math.round(times / n)));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject q : pkQuestions(s, room(s, roomnum))) {
            JsonObject a = s.first("answers", "student_id", str(me, "id"), "task_id", roomnum, "question_id", str(q, "id"));
            mine.add(obj("question_id", str(q, "id"), "questionno", str(q, "questionno"), "title", str(q, "body"),
                    "judge", str(a, "judge"), "stu_score", str(a, "stu_score"), "answerbody1", str(a, "answerbody1")));
        }
        return obj("info", info, "list", mine, "pklist", list);
    }

    // ---- videos, books, works, reports ----

    private static void media(final PlatformServer s) {
        s.on("App.Video.GetVideoBooks", r -> s.where("videobooks", "subjectcd", r.s("subjectcd")));
        s.on("App.Video.GetVideoChapter", r -> {
            entitled(s, r.me);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("videochapters", "bookid", r.s("bookid"))) {
                out.add(videoTree(s, c));
            }
            return out;
        });
        s.on("App.Video.SetVideoCnt", r -> {
            JsonObject v = s.byId("videos", r.s("video_id"));
            if (v != null) {
                v.addProperty("cnt", (int) number(str(v, "cnt")) + 1);
            }
            return null;
        });
        s.on("App.Student.GetMyBooks", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : s.where("ebooks")) {
                if (match(r.s("type"), str(b, "type"))) {
                    out.add(with(b, obj("book_id", str(b, "id"), "bookcover", s.fileUrl(str(b, "cover")), "url", s.fileUrl(str(b, "file")))));
                }
            }
            return out;
        });
        s.on("App.Ebooks.GetEbookUrl", r -> {
            JsonObject b = s.byId("ebooks", r.s("book_id"));
            if (b == null) {
                throw new PlatformServer.Fail(400, "电子书不存在");
            }
            return obj("book_id", str(b, "id"), "url", s.fileUrl(str(b, "file")));
        });
        s.on("App.Ebooks.GetEbooksInfo", r -> {
            JsonObject b = s.byId("ebooks", r.s("book_id"));
            if (b == null) {
                throw new PlatformServer.Fail(400, "电子书不存在");
            }
            JsonObject read = s.first("bookreads", "student_id", str(r.me, "id"), "book_id", r.s("book_id"));
            return obj("list", b.get("chapter"), "chapter", b.get("chapter"), "count", b.get("count"),
                    "last_page", read == null ? null : str(read, "page"));
        });
        s.on("App.Ebooks.GetPageList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.where("bookmarks", "student_id", str(r.me, "id"), "book_id", r.s("book_id"))) {
                out.add(with(m, obj("name", "第" + str(m, "page") + "页")));
            }
            return out;
        });
        s.on("App.Ebooks.CreatPageNum", r -> {
            if (s.first("bookmarks", "student_id", str(r.me, "id"), "book_id", r.s("book_id"), "page", r.s("page")) == null) {
                s.table("bookmarks").add(obj("student_id", str(r.me, "id"), "book_id", r.s("book_id"), "page", r.s("page")));
            }
            JsonObject read = s.first("bookreads", "student_id", str(r.me, "id"), "book_id", r.s("book_id"));
            if (read == null) {
                read = obj("student_id", str(r.me, "id"), "book_id", r.s("book_id"));
                s.table("bookreads").add(read);
            }
            read.addProperty("page", r.s("page"));
            return "书签已添加";
        });

        s.on("App.Knowledge.GetDirList", r -> netFiles(s, r.me, r.s("type"), null, true));
        s.on("App.Knowledge.GetNetFileList", r -> netFiles(s, r.me, r.s("type"), r.s("pid"), false));
        s.on("App.Knowledge.Newfile", r -> {
            String pid = r.p.containsKey("pid") ? r.s("pid") : "0";
            if ("d".equals(r.s("tp"))) {
                s.table("netfiles").add(obj("id", s.nextId(), "space", "2", "student_id", str(r.me, "id"), "pid", pid,
                        "type", 0, "title", r.s("title"), "created", date(now()), "that_id", "0"));
                return null;
            }
            for (String name : s.saveFiles(r)) {
                s.table("netfiles").add(obj("id", s.nextId(), "space", "2", "student_id", str(r.me, "id"), "pid", pid, "type", 1,
                        "title", r.s("title").isEmpty() ? name : r.s("title"), "ext", extCode(name), "file", name,
                        "created", date(now()), "that_id", "0"));
            }
            return null;
        });
        s.on("App.Knowledge.DelNetFileById", r -> {
            for (String id : r.s("cid").split(",")) {
                s.table("netfiles").remove(s.first("netfiles", "id", id, "student_id", str(r.me, "id")));
            }
            return obj("status", 1);
        });
        s.on("App.Knowledge.MoveNetFile", r -> {
            for (String id : r.s("cid").split(",")) {
                JsonObject f = s.first("netfiles", "id", id, "student_id", str(r.me, "id"));
                if (f != null) {
                    f.addProperty("pid", r.s("pid"));
                }
            }
            return obj("status", 1);
        });
        s.on("App.Knowledge.ShareNetFile", r -> {
            for (String id : r.s("cid").split(",")) {
                JsonObject f = s.first("netfiles", "id", id, "student_id", str(r.me, "id"));
                if (f != null) {
                    s.table("netfiles").add(with(f, obj("id", s.nextId(), "space", "1", "pid", "0", "share", r.s("share"),
                            "share_from_name", str(r.me, "realname"), "that_id", id)));
                }
            }
            return obj("status", 1);
        });

        s.on("App.Report.GetZongheReport", r -> {
            List<List<String>> rows = new ArrayList<>();
            rows.add(Arrays.asList("任务", "学科", "状态", "得分"));
            for (JsonObject t : myTasks(s, r.me)) {
                rows.add(Arrays.asList(str(t, "taskname"), str(t, "subjectname"), str(t, "taskstate"), str(t, "score")));
            }
            return s.page("综合报告", rows);
        });
        s.on("App.Report.GetErrorReport", r -> {
            JsonObject c = wrongCounts(s, r.me, r.s("subcd"));
            return s.page("错题报告", Arrays.asList(Arrays.asList("错题数", str(c, "wrongcount")), Arrays.asList("作答数", str(c, "quescount"))));
        });
        s.on("App.Report.GetReportList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sess : s.where("sessions", "student_id", str(r.me, "id"), "mod", "Evaluate")) {
                out.add(obj("id", str(sess, "id"), "examname", str(sess, "title"), "create_time", date(sess.get("create_time").getAsLong())));
            }
            return out;
        });
        s.on("App.Report.GetCeyanReport", r -> sessionReport(s, r.me, session(s, r.me, r.s("id"))));
        s.on("App.Report.GetSelfReport", r -> sessionReport(s, r.me, session(s, r.me, r.s("id"))));
        s.on("App.Report.GetTaskReport", r -> {
            JsonObject t = s.first("tasks", "taskmng_id", r.s("id"));
            return taskReport(s, r.me, t == null ? r.s("id") : str(t, "id"));
        });
    }

    private static JsonObject videoTree(PlatformServer s, JsonObject node) {
        JsonArray videos = new JsonArray();
        for (JsonObject v : s.where("videos", "chapter_id", str(node, "id"))) {
            videos.add(with(v, obj("uri", s.fileUrl(str(v, "file")), "url", s.fileUrl(str(v, "file")))));
        }
        JsonArray children = new JsonArray();
        for (JsonObject c : s.where("videochapters", "pid", str(node, "id"))) {
            children.add(videoTree(s, c));
        }
        return with(node, obj("video", videos, "children", children, "is_video", videos.size() > 0 || children.size() > 0 ? 1 : 0));
    }

    private static String extCode(String name) {
        String e = ext(name).toLowerCase();
        if (e.matches("jpe?g|png|gif|bmp")) {
            return "3";
        }
        if (e.matches("mp3|wav|amr|aac")) {
            return "4";
        }
        if (e.matches("mp4|avi|mov|3gp")) {
            return "5";
        }
        return e.matches("docx?") ? "1" : "pdf".equals(e) ? "2" : e.matches("pptx?") ? "6" : "7";
    }

    private static List<JsonObject> netFiles(PlatformServer s, JsonObject me, String space, String pid, boolean dirsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.where("netfiles", "space", space)) {
            boolean mine = "1".equals(space) || str(f, "student_id").equals(str(me, "id"));
            boolean inDir = pid == null || str(f, "pid").equals(pid);
            if (mine && inDir && (!dirsOnly || "0".equals(str(f, "type")))) {
                out.add(with(f, obj("url", s.fileUrl(str(f, "file")), "thumb", s.fileUrl(str(f, "file")))));
            }
        }
        return out;
    }

    // ---- messages and notices ----

    private static void messages(final PlatformServer s) {
        s.on("App.Message.GetMessageList", r -> {
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject t : s.where("teachers")) {
                List<JsonObject> talk = talk(s, r.me, str(t, "id"));
                if (!talk.isEmpty()) {
                    latest.add(with(talk.get(talk.size() - 1), obj("sender_id", str(t, "id"))));
                }
            }
            return obj("messages", latest);
        });
        s.on("App.Message.GetMessageInfo", r -> {
            JsonObject t = s.byId("teachers", r.s("sender_id"));
            List<JsonObject> talk = talk(s, r.me, r.s("sender_id"));
            List<JsonObject> older = new ArrayList<>();
            long at = (long) number(r.s("create_time"));
            for (JsonObject m : talk) {
                long time = m.get("create_time").getAsLong();
                if ("1".equals(r.s("type")) ? time < at : "2".equals(r.s("type")) ? time > at : true) {
                    older.add(m);
                }
            }
            return obj("messages", older, "info", obj("realname", str(t, "realname"), "img", s.fileUrl(str(t, "img")),
                    "subjectname", str(t, "subjectname"), "stuname", str(r.me, "realname"), "stuimg", s.fileUrl(str(r.me, "picsrc"))));
        });
        s.on("App.Message.SendMessage", r -> {
            JsonObject t = s.byId("teachers", r.s("sender_id"));
            if (t == null) {
                throw new PlatformServer.Fail(400, "老师不存在");
            }
            if (r.s("content").trim().isEmpty()) {
                throw new PlatformServer.Fail(400, "消息不能为空");
            }
            s.table("messages").add(obj("id", s.nextId(), "sender_id", str(r.me, "id"), "receiver_id", str(t, "id"),
                    "body", r.s("content"), "create_time", now()));
            return null;
        });
        s.on("App.Message.DelMessageList", r -> {
            JsonObject m = s.byId("messages", r.s("mid"));
            if (m != null) {
                String teacher = str(m, "sender_id").equals(str(r.me, "id")) ? str(m, "receiver_id") : str(m, "sender_id");
                for (JsonObject each : talk(s, r.me, teacher)) {
                    s.byId("messages", str(each, "id")).addProperty("deleted_by_" + str(r.me, "id"), "1");
                }
            }
            return null;
        });
        s.on("App.Message.GetNoticesList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.where("notices", "student_id", str(r.me, "id"), "deleted", "")) {
                out.add(n);
            }
            out.sort((a, b) -> Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong()));
            return obj("messages", out);
        });
        s.on("App.Message.GetNoticeInfo", r -> {
            // the notice list opens a notice by its task_id (sent as notice_id)
            JsonObject n = s.first("notices", "task_id", r.s("notice_id"), "student_id", str(r.me, "id"));
            if (n == null) {
                throw new PlatformServer.Fail(400, "通知不存在");
            }
            n.addProperty("is_read", "1");
            List<JsonObject> task = filter(myTasks(s, r.me), "task_id", str(n, "task_id"));
            return obj("messages", n, "detail", task.isEmpty() ? new JsonObject() : task.get(0));
        });
        s.on("App.Message.DelNoticeList", r -> {
            JsonObject n = s.first("notices", "id", r.s("notice_id"), "student_id", str(r.me, "id"));
            if (n != null) {
                n.addProperty("deleted", "1");
            }
            return null;
        });
    }

    /** Messages between the student and one teacher, oldest first, with the names the list shows. */
    private static List<JsonObject> talk(PlatformServer s, JsonObject me, String teacherId) {
        JsonObject t = s.byId("teachers", teacherId);
        String id = str(me, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.where("messages")) {
            boolean in = str(m, "sender_id").equals(teacherId) && str(m, "receiver_id").equals(id);
            boolean outgoing = str(m, "sender_id").equals(id) && str(m, "receiver_id").equals(teacherId);
            if ((in || outgoing) && !m.has("deleted_by_" + id)) {
                out.add(with(m, obj("realname", str(t, "realname"), "subjectname", str(t, "subjectname"), "img", s.fileUrl(str(t, "img")),
                        "sender_id", in ? teacherId : id, "sender_name", in ? str(t, "realname") : str(me, "realname"),
                        "stuname", str(me, "realname"), "stuimg", s.fileUrl(str(me, "picsrc")))));
            }
        }
        out.sort((a, b) -> Long.compare(a.get("create_time").getAsLong(), b.get("create_time").getAsLong()));
        return out;
    }

    // ---- small helpers ----

    private static boolean match(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (str(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    private static String ext(String name) {
        return name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
    }

    private static String myBook(PlatformServer s, JsonObject me, String subjectcd) {
        if (me.has("books") && me.getAsJsonObject("books").has(subjectcd)) {
            return me.getAsJsonObject("books").get(subjectcd).getAsString();
        }
        return str(s.first("books", "subjectcd", subjectcd), "id");
    }
}
