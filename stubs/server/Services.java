// Stand-in for the school platform's services: the table of App.* service names to handlers over the seed tables.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.PlatformServer.obj;
import static server.PlatformServer.str;
import static server.PlatformServer.with;

/**
 * Handlers of the services, registered on a PlatformServer. Rows of the seed tables carry the field
 * names the app's beans read, so most replies are rows (or rows merged with the student's own state).
 * States of a task for a student (table "mytasks", field state): 1 to do, 2 submitted, 3 graded,
 * 4 sent back to redo.
 */
final class Services {

    private Services() {
    }

    private static final String[] MEDIA_LISTS = {"stu_radio_src", "stu_video_src"};
    private static final String[] ALL_LISTS = {"stu_answer_src", "tea_mark_src", "stu_radio_src", "stu_video_src"};

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The pen handwriting recognition address: answers with the strokes' text as far as it is given. */
    static String recognize(String body) {
        String text = "";
        try {
            JsonObject o = new JsonParser().parse(body).getAsJsonObject();
            text = str(o, "text");
        } catch (RuntimeException ignored) {
            // not JSON: nothing recognised
        }
        return PlatformServer.GSON.toJson(obj("result", text, "candidates", Collections.singletonList(text)));
    }

    static void register(final PlatformServer s) {
        // ---- session and account ----
        s.onOpen("App.Student.Stulogin", r -> {
            JsonObject st = s.first("students", "username", r.s("username"));
            if (st == null || !str(st, "password").equals(r.s("password"))) {
                throw new PlatformServer.Fail(403, "用户名或密码错误");
            }
            JsonObject cls = s.byId("classes", str(st, "class_id"));
            return with(st, obj("password", null, "token", s.newToken(st), "domain", s.baseUrl(),
                    "classname", str(cls, "classname"), "school_id", str(s.db.getAsJsonObject("school"), "id"),
                    "classlist", Collections.singletonList(cls)));
        });
        s.onOpen("App.Student.GetUpdate", r -> s.db.getAsJsonObject("update"));
        s.onOpen("App.Student.getPrivacyProtocol", r -> s.db.getAsJsonObject("privacy"));
        s.on("App.Student.Logout", r -> {
            s.dropToken(r.s("token"));
            return null;
        });
        s.on("App.Student.BlindJpush", r -> {
            r.me.addProperty("registration_id", r.s("registration_id"));
            return null;
        });
        s.on("App.Student.GetUserInfo", r -> with(r.me, obj("password", null,
                "school", str(s.db.getAsJsonObject("school"), "name"),
                "classname", str(s.byId("classes", str(r.me, "class_id")), "classname"),
                "headList", s.db.get("heads"))));
        s.on("App.Student.UpdatePasswd", r -> {
            if (r.p.containsKey("password") && !"1".equals(r.s("source"))
                    && !str(r.me, "password").equals(r.s("password"))) {
                throw new PlatformServer.Fail(401, "原密码错误");
            }
            if (r.s("newpass").isEmpty()) {
                throw new PlatformServer.Fail(401, "新密码不能为空");
            }
            r.me.addProperty("password", r.s("newpass"));
            r.me.addProperty("first_login", "0");
            return obj("status", 1);
        });
        s.on("App.Student.EditHead", r -> {
            r.me.addProperty("picsrc", r.s("head"));
            return r.s("head");
        });
        s.on("App.Student.ScoreForm", r -> s.db.get("scoreform"));
        s.on("App.Student.GetTimeTable", r -> rowsOf(s, "timetable", "sort", r.s("sort")));
        s.on("App.Student.GetMyBooks", r -> rowsOf(s, "ebooks", "type", r.s("type")));

        // ---- the paid-feature gate: answers "not entitled" unless a test entitled the student ----
        s.on("App.Task.GetUserStudyState", r -> s.isEntitled(r.me)
                ? obj("state", 1, "msg", null)
                : obj("state", 0, "msg", "该功能为会员功能，请开通后使用"));

        // ---- subjects, textbooks, knowledge ----
        s.on("App.Knowledge.GetSubject", r -> s.table("subjects"));
        s.on("App.Knowledge.GetKnowledge", r -> s.table("subjects"));
        s.on("App.Studentcount.GetStudentCount", r -> countsBySubject(s, r.me));
        s.on("App.Studentcount.UpdateStudentCount", r -> null);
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
                out.add(with(v, obj("checked", str(v, "id").equals(mine) ? "1" : "0")));
            }
            return out;
        });
        s.on("App.Knowledge.GetBook", r -> {
            List<JsonObject> out = new ArrayList<>();
            String mine = myBook(s, r.me, r.s("subjectcd"));
            for (JsonObject b : s.where("books", "subjectcd", r.s("subjectcd"), "bookversion_id", r.s("bookversion_id"))) {
                out.add(with(b, obj("checked", str(b, "id").equals(mine) ? "1" : "0")));
            }
            return out;
        });
        s.on("App.Knowledge.SaveBook", r -> {
            JsonObject book = s.byId("books", r.s("bookid"));
            if (book == null) {
                throw new PlatformServer.Fail(401, "教材不存在");
            }
            JsonObject chosen = r.me.has("books") ? r.me.getAsJsonObject("books") : new JsonObject();
            chosen.addProperty(str(book, "subjectcd"), str(book, "id"));
            r.me.add("books", chosen);
            return book;
        });

        // ---- tasks ----
        s.on("App.Task.GetNowTime", r -> now());
        s.on("App.Task.GetAfterClass", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                boolean current = "1".equals(str(t, "taskstate")) || "4".equals(str(t, "taskstate"));
                if (("1".equals(r.s("status")) == current)
                        && match(r.s("subjectcd"), str(t, "subjectcd"))
                        && match(r.s("taskmodule"), str(t, "taskmodule"))
                        && match(r.s("usetype"), str(t, "usetype"))) {
                    out.add(t);
                }
            }
            return page(out, r.i("page", 1), 10);
        });
        s.on("App.Task.GetLoginTaskList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                if ("1".equals(str(t, "taskstate")) || "4".equals(str(t, "taskstate"))) {
                    out.add(t);
                }
            }
            return out;
        });
        s.on("App.Task.GetAllTaskList", r -> myTasks(s, r.me));
        s.on("App.Task.GetUnTaskInfo", r -> {
            for (JsonObject t : myTasks(s, r.me)) {
                if (str(t, "task_id").equals(r.s("task_id"))) {
                    return Collections.singletonList(t);
                }
            }
            return Collections.emptyList();
        });
        s.on("App.Task.GetTaskList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : myTasks(s, r.me)) {
                if (match(r.s("subjectcd"), str(t, "subjectcd"))) {
                    out.add(t);
                }
            }
            return out;
        });
        s.on("App.Task.GetTaskQuestion", r -> {
            String taskid = r.s("taskid");
            List<JsonObject> qs = s.where("questions", "task_id", taskid);
            if (r.p.containsKey("errbj")) {
                qs = wrongOnly(s, r.me, qs);
            }
            return groups(s, r.me, taskid, qs);
        });
        s.on("App.Task.GetCorrect", r -> groups(s, r.me, r.s("taskid"), wrongOnly(s, r.me, s.where("questions", "task_id", r.s("taskid")))));
        s.on("App.Task.GetRedoList", r -> {
            List<JsonObject> back = new ArrayList<>();
            for (JsonObject q : s.where("questions", "task_id", r.s("taskid"))) {
                JsonObject a = s.first("answers", "student_id", str(r.me, "id"), "question_id", str(q, "id"));
                if (a != null && "4".equals(str(a, "taskstate"))) {
                    back.add(q);
                }
            }
            return groups(s, r.me, r.s("taskid"), back);
        });
        s.on("App.Task.GetParse", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.where("questions", "task_id", r.s("taskid"))) {
                out.add(answered(s, r.me, q, MEDIA_LISTS));
            }
            return out;
        });
        s.on("App.Task.GetAnybody", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.where("questions", "task_id", r.s("taskid"))) {
                out.add(answered(s, r.me, q, MEDIA_LISTS));
            }
            return out;
        });
        s.on("App.Task.GetRemark", r -> remark(s, r.me, r.s("taskid")));
        s.on("App.Task.CheckAnswers", r -> submit(s, r, "2"));
        s.on("App.Task.RedoAnswers", r -> submit(s, r, "2"));
        s.on("App.Task.CorrectAnswers", r -> {
            for (Map.Entry<String, JsonElement> e : answersOf(r).entrySet()) {
                JsonObject a = answerRow(s, r.me, r.s("taskid"), e.getKey());
                a.add("correct", e.getValue());
            }
            return obj("answerbody1", "", "id", r.s("taskid"));
        });
        s.on("App.Task.SaveHandWriting", r -> {
            JsonObject a = answerRow(s, r.me, r.s("taskid"), r.s("question_id"));
            a.addProperty("handwriting", r.s("handwriting"));
            return null;
        });
        s.on("App.Task.GetHandWriting", r -> {
            JsonObject a = s.first("answers", "student_id", str(r.me, "id"), "task_id", r.s("taskid"), "question_id", r.s("question_id"));
            return obj("id", r.s("question_id"), "body", str(a, "handwriting"));
        });
        s.on("App.Task.UploadImages", r -> String.join(",", s.saveFiles(r)));
        s.on("App.Task.UploadSource", r -> obj("img", String.join(",", s.saveFiles(r))));
        s.on("App.Task.uploadDissSource", r -> {
            List<String> names = s.saveFiles(r);
            return obj("img", String.join(",", names), "url", names.isEmpty() ? "" : s.baseUrl() + "tmpsource/" + names.get(0));
        });
        s.on("App.Task.GetTestResource", r -> rowsOf(s, "resources", "task_id", r.s("taskid")));
        s.on("App.Task.getResourceInfo", r -> rowsOf(s, "resources", "task_id", r.s("task_id")));
        s.on("App.Knowledge.GetSourseInfo", r -> rowsOf(s, "resources", "task_id", r.s("taskid")));
        s.on("App.Task.GetDissResource", r -> rowsOf(s, "resources", "task_id", r.s("taskid")));
        s.on("App.Task.RecordResourceTask", r -> {
            s.table("reads").add(obj("student_id", str(r.me, "id"), "task_id", r.s("taskid"), "resource_id", r.s("resource_id")));
            return null;
        });
        s.on("App.Task.RecordTimeCost", r -> {
            JsonObject mt = s.first("mytasks", "student_id", str(r.me, "id"), "task_id", r.s("taskid"));
            if (mt != null) {
                mt.addProperty("consumingtime", r.s("costtime"));
                if ("1".equals(str(mt, "state")) && "1".equals(str(s.byId("tasks", r.s("taskid")), "tasktype"))) {
                    setState(mt, "3");
                }
            }
            return obj("costtime", r.s("costtime"), "checkOver", 0);
        });
        s.on("App.Task.GetSubStudent", r -> studentsOfClass(s, r.me));

        // ---- peer review ----
        s.on("App.Assess.GetAssessTask", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("assess", "reviewer_id", str(r.me, "id"))) {
                JsonObject t = s.byId("tasks", str(a, "tid"));
                if (match(r.s("subjectcd"), str(t, "subjectcd"))) {
                    out.add(with(t, with(a, obj("id", str(a, "tid"), "remark", scoredCount(s, a) > 0 ? "1" : "0"))));
                }
            }
            return out;
        });
        s.on("App.Assess.GetStuNames", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : s.where("assess", "reviewer_id", str(r.me, "id"), "tid", r.s("tid"))) {
                JsonObject st = s.byId("students", str(a, "student_id"));
                out.add(obj("id", str(st, "id"), "realname", str(st, "realname"),
                        "remark", scoredCount(s, a) > 0 ? "1" : "0", "remarkman", str(r.me, "realname")));
            }
            return out;
        });
        s.on("App.Assess.GetOwnRemark", r -> reviewGroups(s, r.me, r.s("tid")));
        s.on("App.Assess.GetRemarkList", r -> reviewGroups(s, r.me, r.s("sid")));
        s.on("App.Assess.GetRemarkList2", r -> reviewGroups(s, r.me, r.s("sid")));
        s.on("App.Assess.RemarkScore", r -> {
            s.table("remarks").add(obj("tid", r.s("tid"), "pid", r.s("pid"), "question_id", r.s("question_id"),
                    "answerid", r.s("answerid"), "score", r.s("score"), "from_id", str(r.me, "id")));
            JsonObject a = findAnswerById(s, r.s("answerid"));
            if (a != null) {
                a.addProperty("stu_score", r.s("score"));
                a.addProperty("raty", r.s("score"));
            }
            return null;
        });
        s.on("App.Task.UploadTaskDiscuss", r -> {
            JsonObject post = obj("id", s.nextId(), "task_id", r.s("taskid"), "sub_id", r.s("subid"), "from_id", str(r.me, "id"),
                    "realname", str(r.me, "realname"), "picsrc", str(r.me, "picsrc"), "content", r.s("content"),
                    "pics", r.s("pics"), "resource", r.s("resources"), "create_time", now(), "zan", 0, "spot", 0,
                    "comment", new JsonArray());
            s.table("posts").add(post);
            return post;
        });

        // ---- discussion tasks ----
        s.on("App.Task.GetTaskDiscussList", r -> {
            JsonObject t = s.byId("tasks", r.s("taskid"));
            return with(t, obj("subtask", s.where("subtasks", "task_id", r.s("taskid"))));
        });
        s.on("App.Task.GetTaskDiscussInfo", r -> {
            JsonObject sub = s.first("subtasks", "task_id", r.s("taskid"), "id", r.s("subid"));
            JsonObject mine = null;
            for (JsonObject p : s.where("posts", "task_id", r.s("taskid"), "sub_id", r.s("subid"), "from_id", str(r.me, "id"))) {
                mine = p;
            }
            return with(sub, obj("answer", mine, "info", sub));
        });
        s.on("App.Task.GetStuDisscuss", r -> s.where("posts", "task_id", r.s("taskid"), "sub_id", r.s("subid")));
        s.on("App.Task.AddComment", r -> {
            JsonObject p = post(s, r.s("tid"));
            p.getAsJsonArray("comment").add(obj("comment_id", s.nextId(), "from_id", str(r.me, "id"), "realname", str(r.me, "realname"),
                    "picsrc", str(r.me, "picsrc"), "content", r.s("content"), "comment_time", now(), "reply", new JsonArray()));
            return obj("status", true);
        });
        s.on("App.Task.ReplyComment", r -> {
            for (JsonElement e : s.table("posts")) {
                for (JsonElement c : e.getAsJsonObject().getAsJsonArray("comment")) {
                    JsonObject co = c.getAsJsonObject();
                    if (str(co, "comment_id").equals(r.s("cid"))) {
                        co.getAsJsonArray("reply").add(obj("from_id", str(r.me, "id"), "realname", str(r.me, "realname"),
                                "touser_id", r.s("touserid"), "reply_to", r.s("touserid"), "content", r.s("content"),
                                "create_time", now()));
                        return obj("status", true);
                    }
                }
            }
            throw new PlatformServer.Fail(401, "评论不存在");
        });
        s.on("App.Task.AddSpot", r -> {
            post(s, r.s("tid")).addProperty("spot", r.s("spot"));
            return obj("status", true);
        });
        s.on("App.Task.AddSupport", r -> {
            JsonObject p = post(s, r.s("tid"));
            int zan = p.get("zan").getAsInt() + ("1".equals(r.s("type")) ? -1 : 1);
            p.addProperty("zan", Math.max(0, zan));
            return obj("status", true, "type", r.s("type"));
        });

        // ---- error book ----
        s.on("App.Wrong.GetWrongSubject", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("subjects")) {
                JsonObject sub = e.getAsJsonObject();
                out.add(with(sub, obj("wrongcount", wrongs(s, r.me, str(sub, "subjectcd"), "0").size())));
            }
            return out;
        });
        s.on("App.Wrong.GetWrongDetail", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("subjects")) {
                JsonObject sub = e.getAsJsonObject();
                out.add(with(sub, obj("wrongcount", wrongs(s, r.me, str(sub, "subjectcd"), "0").size())));
            }
            return out;
        });
        s.on("App.Wrong.GetWrongQuestion", r -> wrongPage(s, r, wrongs(s, r.me, r.s("subjectcd"), "0")));
        s.on("App.Wrong.GetQuesByTask", r -> wrongPage(s, r, filter(wrongs(s, r.me, null, "0"), "task_id", r.s("taskid"))));
        s.on("App.Wrong.GetQuesByTerm", r -> wrongPage(s, r, filter(wrongs(s, r.me, r.s("subjectcd"), "0"), "termid", r.s("termid"))));
        s.on("App.Wrong.GetQuesByChapter", r -> wrongPage(s, r, filter(wrongs(s, r.me, null, "0"), "chapter_id", r.s("chapter_id"))));
        s.on("App.Wrong.GetRecycle", r -> wrongPage(s, r, wrongs(s, r.me, r.s("subjectcd"), "1")));
        s.on("App.Wrong.AddRecycle", r -> recycle(s, r, "1"));
        s.on("App.Wrong.Recover", r -> recycle(s, r, "0"));
        s.on("App.Wrong.DelRecycle", r -> {
            JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
            s.table("wrongs").remove(w);
            return null;
        });
        s.on("App.Wrong.GetWrongTask", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.where("tasks", "subjectcd", r.s("subjectcd"))) {
                int n = filter(wrongs(s, r.me, null, "0"), "task_id", str(t, "id")).size();
                if (n > 0) {
                    out.add(obj("task_id", str(t, "id"), "taskname", str(t, "taskname"), "count", n, "update_time", str(t, "starttime")));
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
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("chapters", "book_id", str(book, "id"))) {
                out.add(with(c, obj("num", filter(wrongs(s, r.me, null, "0"), "chapter_id", str(c, "id")).size())));
            }
            return obj("bookname", str(book, "bookname"), "list", out);
        });
        s.on("App.Wrong.GetQuestionById", r -> groups(s, r.me, "", s.where("questions", "id", r.s("question_id"))));
        s.on("App.Wrong.GetAlikeQuestion", r -> {
            JsonObject q = s.byId("questions", r.s("question_id"));
            List<JsonObject> alike = new ArrayList<>();
            for (JsonObject o : s.where("questions", "knowledges", str(q, "knowledges"))) {
                if (!str(o, "id").equals(r.s("question_id"))) {
                    alike.add(o);
                }
            }
            return groups(s, r.me, "", alike);
        });
        s.on("App.Wrong.SubExpandAnswers", r -> {
            for (Map.Entry<String, JsonElement> e : answersOf(r).entrySet()) {
                JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", e.getKey());
                if (w != null) {
                    w.add("redo", e.getValue());
                    w.addProperty("is_true", r.s("is_true"));
                }
            }
            return obj("status", true, "checkOver", 0);
        });
        s.on("App.Wrong.SubExpandCorrect", r -> {
            for (Map.Entry<String, JsonElement> e : answersOf(r).entrySet()) {
                JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", e.getKey());
                if (w != null) {
                    w.add("correct", e.getValue());
                }
            }
            return obj("status", true);
        });
        s.on("App.Wrong.GetRedoQues", r -> groups(s, r.me, "", wrongQuestions(s, r.me)));
        s.on("App.Wrong.GetQuesParse", r -> parseList(s, r.me, wrongQuestions(s, r.me)));
        s.on("App.Wrong.GetRemark", r -> parseList(s, r.me, wrongQuestions(s, r.me)));
        s.on("App.Wrong.GetNotes", r -> {
            JsonObject n = s.first("notes", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
            return n != null ? n : obj("question_id", r.s("question_id"), "notetext", "", "note_src", new JsonArray());
        });
        s.on("App.Wrong.AddNotes", r -> {
            JsonObject n = s.first("notes", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
            if (n == null) {
                n = obj("id", s.nextId(), "student_id", str(r.me, "id"), "question_id", r.s("question_id"),
                        "subjectcd", r.s("subjectcd"), "create_time", String.valueOf(now()), "delete_flag", "0", "note_src", new JsonArray());
                s.table("notes").add(n);
            }
            n.addProperty("notetext", r.s("notetext"));
            for (String name : s.saveFiles(r)) {
                n.getAsJsonArray("note_src").add(s.baseUrl() + "tmpsource/" + name);
            }
            n.addProperty("update_time", String.valueOf(now()));
            return n;
        });

        // ---- self study: diagnosis, practice, PK (behind the gate in the app) ----
        for (String mod : Arrays.asList("Study", "Evaluate")) {
            s.on("App." + mod + ".GetBooks", r -> chapterTree(s, r.me, r.s("subjectcd")));
            s.on("App." + mod + ".GetKnows", r -> chapterTree(s, r.me, r.s("subjectcd")));
            s.on("App." + mod + ".GetHistoricalRecords", r -> sessions(s, r.me, mod));
            s.on("App." + mod + ".TeaGetHistoricalRecords", r -> sessions(s, r.me, mod));
            s.on("App." + mod + ".GetRecords", r -> session(s, r.me, r.s("sid")));
            s.on("App." + mod + ".GetQuesParse", r -> parseList(s, r.me, sessionQuestions(s, r.s("sid"))));
            s.on("App." + mod + ".GetRemark", r -> parseList(s, r.me, sessionQuestions(s, r.s("sid"))));
        }
        s.on("App.Study.GetQuesList", r -> newSession(s, r, "Study"));
        s.on("App.Evaluate.GetQuesList2", r -> newSession(s, r, "Evaluate"));
        s.on("App.Study.SubmitStudy", r -> submitSession(s, r));
        s.on("App.Evaluate.SubmitAnswer", r -> submitSession(s, r));
        s.on("App.Study.SubmitCorrect", r -> submitSession(s, r));
        s.on("App.Evaluate.SubmitEvaCorrect", r -> submitSession(s, r));
        s.on("App.Study.GetRedoQues", r -> groups(s, r.me, "", sessionQuestions(s, r.s("sid"))));
        s.on("App.Evaluate.GetEvaRedo", r -> groups(s, r.me, "", sessionQuestions(s, r.s("sid"))));
        s.on("App.Study.GetScore", r -> obj("score", sessionsScore(s, r.me)));
        s.on("App.Evaluate.GetEvaReport", r -> session(s, r.me, r.s("sid")));
        for (String svc : Arrays.asList("App.Evaluate.Getdatas", "App.Evaluate.Getdatas1", "App.Evaluate.Getdatas2")) {
            s.on(svc, r -> session(s, r.me, r.s("sid")));
        }
        for (String svc : Arrays.asList("App.Evaluate.AlreadyStudy", "App.Evaluate.GetUpQuestion", "App.Evaluate.ChangeQuestion")) {
            s.on(svc, r -> {
                List<JsonObject> qs = s.where("questions", "knowledges", r.s("knowledgeId"));
                return qs.isEmpty() ? null : with(qs.get(0), obj("list", qs));
            });
        }
        s.on("App.Evaluate.SubEvaOne", r -> {
            JsonObject q = s.byId("questions", r.s("qid"));
            boolean right = norm(r.s("answerbody")).equals(norm(str(q, "answer1")));
            return obj("judge", right ? "1" : "0", "answer1", str(q, "answer1"), "parse", str(q, "parse"));
        });
        s.on("App.Pk.GetPkBook", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.GetPkKnows", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.GetBookDetail", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.GetKnowledge", r -> chapterTree(s, r.me, r.s("subjectcd")));
        s.on("App.Pk.CreateMatch", r -> {
            JsonObject room = obj("roomnum", String.valueOf(100000 + s.table("pkrooms").size() + 1), "subjectcd", r.s("subjectcd"),
                    "knowIds", r.s("knowIds"), "chapterid", r.s("chapterid"), "count", r.s("count"), "answertime", r.s("answertime"),
                    "owner_id", str(r.me, "id"), "state", "0", "members", new JsonArray(), "create_time", now());
            room.getAsJsonArray("members").add(str(r.me, "id"));
            s.table("pkrooms").add(room);
            return roomView(s, room);
        });
        s.on("App.Pk.AddMatch", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            if (!"0".equals(str(room, "state"))) {
                throw new PlatformServer.Fail(401, "房间已开始或已关闭");
            }
            if (!room.getAsJsonArray("members").toString().contains("\"" + str(r.me, "id") + "\"")) {
                room.getAsJsonArray("members").add(str(r.me, "id"));
            }
            return roomView(s, room);
        });
        s.on("App.Pk.GetRoomInfo", r -> roomView(s, room(s, r.s("roomnum"))));
        s.on("App.Pk.LeaveMatch", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            JsonArray members = new JsonArray();
            for (JsonElement m : room.getAsJsonArray("members")) {
                if (!m.getAsString().equals(str(r.me, "id"))) {
                    members.add(m);
                }
            }
            room.add("members", members);
            return null;
        });
        s.on("App.Pk.StartPkMatch", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            room.addProperty("state", "1");
            room.addProperty("start_time", now());
            return roomView(s, room);
        });
        s.on("App.Pk.GetPkQuestion", r -> groups(s, r.me, "", pkQuestions(s, room(s, r.s("roomnum")))));
        s.on("App.Pk.SubmitPkAnswer", r -> {
            JsonObject room = room(s, r.s("roomnum"));
            JsonObject res = obj("student_id", str(r.me, "id"), "roomnum", r.s("roomnum"), "mytime", r.s("mytime"), "answers", answersOf(r));
            int score = 0;
            for (JsonObject q : pkQuestions(s, room)) {
                JsonElement a = answersOf(r).get(str(q, "id"));
                if (a != null && a.isJsonObject() && norm(str(a.getAsJsonObject(), "answerbody1")).equals(norm(str(q, "answer1")))) {
                    score += q.has("score") ? q.get("score").getAsInt() : 1;
                }
            }
            res.addProperty("myscore", score);
            s.table("pkresults").add(res);
            return obj("status", true);
        });
        s.on("App.Pk.GetResultInfo", r -> pkResult(s, r.me, r.s("roomnum")));
        s.on("App.Pk.GetPkParse", r -> parseList(s, r.me, pkQuestions(s, room(s, r.s("roomnum")))));
        s.on("App.Pk.GetPkRecord", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject res : s.where("pkresults", "student_id", str(r.me, "id"))) {
                JsonObject room = room(s, str(res, "roomnum"));
                out.add(obj("id", str(res, "roomnum"), "roomnum", str(res, "roomnum"), "type", 1, "myscore", str(res, "myscore"),
                        "mytime", str(res, "mytime"), "count", str(room, "count"), "create_time", room.get("create_time"),
                        "title", str(s.first("subjects", "subjectcd", str(room, "subjectcd")), "subjectname") + "PK"));
            }
            return out;
        });
        s.on("App.Pk.PkGetHistoricalRecords", r -> s.where("pkresults", "student_id", str(r.me, "id")));
        s.on("App.Pk.ClearPkRecord", r -> {
            s.table("pkresults").getAsJsonArray();
            for (JsonObject res : s.where("pkresults", "student_id", str(r.me, "id"))) {
                s.table("pkresults").remove(res);
            }
            return null;
        });
        s.on("App.Task.GetPkRank", r -> studentsOfClass(s, r.me));
        s.on("App.Task.GetPkReport", r -> obj("list", s.where("pkresults", "student_id", str(r.me, "id"))));

        // ---- reports ----
        s.on("App.Report.GetZongheReport", r -> obj("list", myTasks(s, r.me), "time", r.s("time")));
        s.on("App.Report.GetErrorReport", r -> obj("wrongcount", wrongs(s, r.me, r.s("subcd"), "0").size()));
        s.on("App.Report.GetReportList", r -> sessions(s, r.me, "Evaluate"));
        s.on("App.Report.GetCeyanReport", r -> session(s, r.me, r.s("id")));
        s.on("App.Report.GetSelfReport", r -> session(s, r.me, r.s("id")));
        s.on("App.Report.GetTaskReport", r -> remark(s, r.me, r.s("id")));

        // ---- videos, books ----
        s.on("App.Video.GetVideoBooks", r -> rowsOf(s, "videobooks", "subjectcd", r.s("subjectcd")));
        s.on("App.Video.GetVideoChapter", r -> rowsOf(s, "videochapters", "bookid", r.s("bookid")));
        s.on("App.Video.SetVideoCnt", r -> {
            JsonObject v = s.byId("videos", r.s("video_id"));
            if (v != null) {
                v.addProperty("cnt", (v.has("cnt") ? v.get("cnt").getAsInt() : 0) + 1);
            }
            return null;
        });
        s.on("App.Ebooks.GetEbookUrl", r -> s.byId("ebooks", r.s("book_id")));
        s.on("App.Ebooks.GetEbooksInfo", r -> s.byId("ebooks", r.s("book_id")));
        s.on("App.Ebooks.GetPageList", r -> rowsOf(s, "ebookpages", "book_id", r.s("book_id")));
        s.on("App.Ebooks.CreatPageNum", r -> {
            JsonObject b = s.byId("ebooks", r.s("book_id"));
            if (b != null) {
                b.addProperty("last_page", r.s("page"));
            }
            return null;
        });

        // ---- works (net files) ----
        s.on("App.Knowledge.GetDirList", r -> netFiles(s, r.me, r.s("type"), null, true));
        s.on("App.Knowledge.GetNetFileList", r -> netFiles(s, r.me, r.s("type"), r.s("pid"), false));
        s.on("App.Knowledge.Newfile", r -> {
            List<JsonObject> made = new ArrayList<>();
            for (String name : s.saveFiles(r)) {
                JsonObject f = obj("id", s.nextId(), "pid", r.p.containsKey("pid") ? r.s("pid") : "0", "type", "2",
                        "student_id", str(r.me, "id"), "name", r.p.containsKey("name") ? r.s("name") : name, "ext", ext(name),
                        "url", s.baseUrl() + "tmpsource/" + name, "created", now(), "size", "", "isdir", "0");
                s.table("netfiles").add(f);
                made.add(f);
            }
            if (made.isEmpty() && !r.s("name").isEmpty()) {
                JsonObject dir = obj("id", s.nextId(), "pid", r.p.containsKey("pid") ? r.s("pid") : "0", "type", "2",
                        "student_id", str(r.me, "id"), "name", r.s("name"), "isdir", "1", "created", now());
                s.table("netfiles").add(dir);
                made.add(dir);
            }
            return made.isEmpty() ? null : made.get(0);
        });
        s.on("App.Knowledge.DelNetFileById", r -> {
            for (String id : r.s("cid").split(",")) {
                JsonObject f = s.first("netfiles", "id", id, "student_id", str(r.me, "id"));
                s.table("netfiles").remove(f);
            }
            return null;
        });
        s.on("App.Knowledge.MoveNetFile", r -> {
            for (String id : r.s("cid").split(",")) {
                JsonObject f = s.first("netfiles", "id", id, "student_id", str(r.me, "id"));
                if (f != null) {
                    f.addProperty("pid", r.s("pid"));
                }
            }
            return null;
        });
        s.on("App.Knowledge.ShareNetFile", r -> {
            for (String id : r.s("cid").split(",")) {
                JsonObject f = s.byId("netfiles", id);
                if (f != null) {
                    s.table("netfiles").add(with(f, obj("id", s.nextId(), "type", "1", "pid", r.s("pid").isEmpty() ? "0" : r.s("pid"),
                            "share_from_name", str(r.me, "realname"), "that_id", id)));
                }
            }
            return null;
        });

        // ---- messages and notices ----
        s.on("App.Message.GetMessageList", r -> {
            List<JsonObject> latest = new ArrayList<>();
            for (JsonObject t : s.where("teachers")) {
                List<JsonObject> talk = talk(s, r.me, str(t, "id"));
                if (!talk.isEmpty()) {
                    latest.add(talk.get(talk.size() - 1));
                }
            }
            return obj("messages", latest);
        });
        s.on("App.Message.GetMessageInfo", r -> {
            JsonObject t = s.byId("teachers", r.s("sender_id"));
            return obj("messages", talk(s, r.me, r.s("sender_id")), "info", obj("realname", str(t, "realname"),
                    "img", str(t, "img"), "subjectname", str(t, "subjectname"), "stuname", str(r.me, "realname"),
                    "stuimg", str(r.me, "picsrc")));
        });
        s.on("App.Message.SendMessage", r -> {
            JsonObject t = s.byId("teachers", r.s("sender_id"));
            if (t == null) {
                throw new PlatformServer.Fail(401, "老师不存在");
            }
            JsonObject m = obj("id", s.nextId(), "sender_id", str(r.me, "id"), "receiver_id", str(t, "id"),
                    "sender_name", str(r.me, "realname"), "body", r.s("content"), "create_time", now());
            s.table("messages").add(m);
            return null;
        });
        s.on("App.Message.DelMessageList", r -> {
            for (JsonObject m : talk(s, r.me, r.s("mid"))) {
                s.table("messages").remove(findRow(s, "messages", m));
            }
            return null;
        });
        s.on("App.Message.GetNoticesList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : s.where("notices", "student_id", str(r.me, "id"))) {
                if (!"1".equals(str(n, "deleted"))) {
                    out.add(n);
                }
            }
            return obj("messages", out);
        });
        s.on("App.Message.GetNoticeInfo", r -> {
            JsonObject n = s.first("notices", "id", r.s("notice_id"), "student_id", str(r.me, "id"));
            if (n == null) {
                throw new PlatformServer.Fail(401, "通知不存在");
            }
            n.addProperty("is_read", "1");
            JsonObject detail = null;
            for (JsonObject t : myTasks(s, r.me)) {
                if (str(t, "task_id").equals(str(n, "task_id"))) {
                    detail = t;
                }
            }
            return obj("messages", n, "detail", detail);
        });
        s.on("App.Message.DelNoticeList", r -> {
            JsonObject n = s.first("notices", "id", r.s("notice_id"), "student_id", str(r.me, "id"));
            if (n != null) {
                n.addProperty("deleted", "1");
            }
            return null;
        });
    }

    // ---- helpers ----

    private static boolean match(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private static List<JsonObject> rowsOf(PlatformServer s, String table, String key, String value) {
        return value.isEmpty() ? s.where(table) : s.where(table, key, value);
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
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    private static String ext(String name) {
        return name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1) : "";
    }

    private static String norm(String answer) {
        String up = answer.toUpperCase().replaceAll("[\\s,，]", "");
        char[] c = up.toCharArray();
        if (up.matches("[A-Z]+")) {
            Arrays.sort(c);
        }
        return new String(c);
    }

    private static String myBook(PlatformServer s, JsonObject me, String subjectcd) {
        if (me.has("books") && me.getAsJsonObject("books").has(subjectcd)) {
            return me.getAsJsonObject("books").get(subjectcd).getAsString();
        }
        return str(s.first("books", "subjectcd", subjectcd), "id");
    }

    /** The student's task rows: the task's fields, the assignment's fields and the times the screens compute with. */
    static List<JsonObject> myTasks(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mt : s.where("mytasks", "student_id", str(me, "id"))) {
            JsonObject t = s.byId("tasks", str(mt, "task_id"));
            JsonObject sub = s.first("subjects", "subjectcd", str(t, "subjectcd"));
            out.add(with(with(t, mt), obj("now", now(), "end", t.get("end_ts"), "texttime", t.get("limited_time"),
                    "subjectname", str(sub, "subjectname"), "state", mt.get("state").getAsInt(), "taskstate", str(mt, "state"))));
        }
        return out;
    }

    private static void setState(JsonObject mytask, String state) {
        mytask.addProperty("state", state);
    }

    private static List<JsonObject> countsBySubject(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("subjects")) {
            JsonObject sub = e.getAsJsonObject();
            int n = 0;
            for (JsonObject t : myTasks(s, me)) {
                if (str(t, "subjectcd").equals(str(sub, "subjectcd")) && "1".equals(str(t, "taskstate"))) {
                    n++;
                }
            }
            out.add(with(sub, obj("count", String.valueOf(n))));
        }
        return out;
    }

    private static Map<String, JsonElement> answersOf(PlatformServer.Req r) {
        String json = r.s("answerjson");
        if (json.isEmpty()) {
            return Collections.emptyMap();
        }
        JsonElement e = new JsonParser().parse(json);
        java.util.LinkedHashMap<String, JsonElement> out = new java.util.LinkedHashMap<>();
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                out.put(en.getKey(), en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement a : e.getAsJsonArray()) {
                out.put(str(a.getAsJsonObject(), "pid"), a);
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

    private static JsonObject findAnswerById(PlatformServer s, String id) {
        return s.byId("answers", id);
    }

    /** The question (or sub-question) with that id. */
    private static JsonObject question(PlatformServer s, String id) {
        for (JsonElement e : s.table("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (str(q, "id").equals(id)) {
                return q;
            }
            if (q.has("sub_questions")) {
                for (JsonElement sub : q.getAsJsonArray("sub_questions")) {
                    if (str(sub.getAsJsonObject(), "id").equals(id)) {
                        return sub.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Grades one stored answer against its question: choice, true/false and fill-in are marked here. */
    private static boolean grade(JsonObject q, JsonObject a) {
        String base = str(q, "basetype");
        boolean auto = "1".equals(base) || "2".equals(base) || "5".equals(base) || ("3".equals(base) && "1".equals(str(q, "auto")));
        if (!auto) {
            a.addProperty("taskstate", "2");
            return false;
        }
        boolean right = norm(str(a, "answerbody1")).equals(norm(str(q, "answer1")));
        a.addProperty("judge", right ? "1" : "0");
        a.addProperty("stu_score", right ? str(q, "score") : "0");
        a.addProperty("taskstate", "3");
        return true;
    }

    /** CheckAnswers and RedoAnswers: stores the answers and drafts, grades what can be graded, sets the task state. */
    private static Object submit(PlatformServer s, PlatformServer.Req r, String submitted) throws Exception {
        String taskid = r.s("taskid");
        JsonObject mt = s.first("mytasks", "student_id", str(r.me, "id"), "task_id", taskid);
        if (mt == null) {
            throw new PlatformServer.Fail(401, "任务不存在");
        }
        List<String> drafts = s.saveFiles(r);
        String[] draftIds = r.s("draft_paper_ids").replaceFirst("^,", "").split(",");
        boolean allGraded = true;
        for (Map.Entry<String, JsonElement> e : answersOf(r).entrySet()) {
            JsonObject given = e.getValue().getAsJsonObject();
            List<JsonObject> parts = new ArrayList<>();
            parts.add(with(given, obj("pid", e.getKey())));
            if (given.has("list") && given.get("list").isJsonArray()) {
                for (JsonElement c : given.getAsJsonArray("list")) {
                    parts.add(c.getAsJsonObject());
                }
            }
            for (JsonObject part : parts) {
                JsonObject q = question(s, str(part, "pid"));
                if (q == null || (q.has("sub_questions") && q.getAsJsonArray("sub_questions").size() > 0)) {
                    continue;
                }
                JsonObject a = answerRow(s, r.me, taskid, str(q, "id"));
                for (String k : Arrays.asList("answerbody1", "answerbody2", "stu_answer_src", "stu_radio_src", "stu_video_src")) {
                    a.addProperty(k, str(part, k));
                }
                a.addProperty("answertime", String.valueOf(now()));
                allGraded &= grade(q, a);
                if ("0".equals(str(a, "judge")) && s.first("wrongs", "student_id", str(r.me, "id"), "question_id", str(q, "id")) == null) {
                    s.table("wrongs").add(obj("id", s.nextId(), "student_id", str(r.me, "id"), "question_id", str(q, "id"),
                            "task_id", taskid, "subjectcd", str(s.byId("tasks", taskid), "subjectcd"), "termid", str(s.byId("tasks", taskid), "termid"),
                            "chapter_id", str(s.byId("tasks", taskid), "chapter_id"), "recycled", "0", "type", 1, "source", "task"));
                }
            }
        }
        for (int i = 0; i < drafts.size() && i < draftIds.length; i++) {
            answerRow(s, r.me, taskid, draftIds[i]).addProperty("draft_paper", drafts.get(i));
        }
        setState(mt, allGraded ? "3" : submitted);
        mt.addProperty("consumingtime", r.s("consumingtime"));
        mt.addProperty("score", String.valueOf(total(s, r.me, taskid)));
        JsonObject t = s.byId("tasks", taskid);
        boolean before = t != null && t.has("end_ts") && now() < t.get("end_ts").getAsLong() && "3".equals(str(t, "taskmodule"));
        return obj("checkOver", before ? 1 : 0, "id", taskid);
    }

    private static float total(PlatformServer s, JsonObject me, String taskid) {
        float sum = 0;
        for (JsonObject a : s.where("answers", "student_id", str(me, "id"), "task_id", taskid)) {
            try {
                sum += Float.parseFloat(str(a, "stu_score"));
            } catch (NumberFormatException ignored) {
                // not graded yet
            }
        }
        return sum;
    }

    /** A question row with the student's own answer on it; the named fields go out as lists. */
    private static JsonObject answered(PlatformServer s, JsonObject me, JsonObject q, String[] asLists) {
        JsonObject a = s.first("answers", "student_id", str(me, "id"), "question_id", str(q, "id"));
        JsonObject row = q.deepCopy();
        row.addProperty("question_id", str(q, "id"));
        if (a != null) {
            for (Map.Entry<String, JsonElement> e : a.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("student_id")) {
                    row.add(e.getKey(), e.getValue());
                }
            }
            row.addProperty("answerid", str(a, "id"));
        }
        row.remove("correct");
        for (String k : ALL_LISTS) {
            boolean list = Arrays.asList(asLists).contains(k);
            String v = str(row, k);
            row.remove(k);
            if (list) {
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
        row.remove("handwriting");
        if (q.has("sub_questions")) {
            JsonArray subs = new JsonArray();
            for (JsonElement sub : q.getAsJsonArray("sub_questions")) {
                subs.add(answered(s, me, sub.getAsJsonObject(), asLists));
            }
            row.add("sub_questions", subs);
        }
        return row;
    }

    /** The question groups shape (name, isgroup, set of questions with the student's answers). */
    private static List<JsonObject> groups(PlatformServer s, JsonObject me, String taskid, List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject t = s.byId("tasks", taskid);
        for (JsonObject q : qs) {
            String name = str(q, "group");
            JsonObject g = null;
            for (JsonObject o : out) {
                if (str(o, "name").equals(name)) {
                    g = o;
                }
            }
            if (g == null) {
                g = obj("name", name, "title", name, "isgroup", 1, "chapter", str(t, "chaptername"), "sid", taskid,
                        "studentnum", "", "submitnum", "", "score", 0, "set", new JsonArray(), "knowname", new JsonArray());
                out.add(g);
            }
            JsonObject row = answered(s, me, q, ALL_LISTS);
            row.addProperty("sid", taskid);
            row.addProperty("uniqid", str(q, "id"));
            row.addProperty("task_id", taskid.isEmpty() ? str(q, "task_id") : taskid);
            g.getAsJsonArray("set").add(row);
            g.addProperty("score", g.get("score").getAsFloat() + (q.has("score") ? q.get("score").getAsFloat() : 0));
        }
        return out;
    }

    /** The graded overview shape (info + list of groups with per-question judge and score). */
    private static JsonObject remark(PlatformServer s, JsonObject me, String taskid) {
        JsonObject mt = s.first("mytasks", "student_id", str(me, "id"), "task_id", taskid);
        JsonObject t = s.byId("tasks", taskid);
        JsonObject info = obj("tid", taskid, "taskname", str(t, "taskname"), "tasktype", str(t, "tasktype"),
                "chaptername", str(t, "chaptername"), "starttime", str(t, "starttime"), "endtime", str(t, "endtime"),
                "taskstate", str(mt, "state"), "consumingtime", str(mt, "consumingtime").isEmpty() ? "0" : str(mt, "consumingtime"),
                "checktime", 0, "is_revision", "4".equals(str(mt, "state")) ? 1 : 0, "delayed_time2", 0);
        List<JsonObject> list = groups(s, me, taskid, s.where("questions", "task_id", taskid));
        for (JsonObject g : list) {
            for (JsonElement e : g.getAsJsonArray("set")) {
                JsonObject row = e.getAsJsonObject();
                row.addProperty("question_no", str(row, "questionno"));
                for (String k : ALL_LISTS) {
                    row.remove(k);
                }
                if (row.has("sub_questions")) {
                    for (JsonElement sub : row.getAsJsonArray("sub_questions")) {
                        for (String k : ALL_LISTS) {
                            sub.getAsJsonObject().remove(k);
                        }
                    }
                }
            }
        }
        return obj("info", info, "list", list);
    }

    /** The analysis shape (flat rows, student's answer as text). */
    private static List<JsonObject> parseList(PlatformServer s, JsonObject me, List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            out.add(answered(s, me, q, MEDIA_LISTS));
        }
        return out;
    }

    private static List<JsonObject> wrongOnly(PlatformServer s, JsonObject me, List<JsonObject> qs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : qs) {
            JsonObject a = s.first("answers", "student_id", str(me, "id"), "question_id", str(q, "id"));
            if (a != null && "0".equals(str(a, "judge"))) {
                out.add(q);
            }
        }
        return out;
    }

    private static List<JsonObject> wrongs(PlatformServer s, JsonObject me, String subjectcd, String recycled) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : s.where("wrongs", "student_id", str(me, "id"), "recycled", recycled)) {
            if (subjectcd == null || match(subjectcd, str(w, "subjectcd"))) {
                out.add(w);
            }
        }
        return out;
    }

    private static List<JsonObject> wrongQuestions(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : wrongs(s, me, null, "0")) {
            out.add(s.byId("questions", str(w, "question_id")));
        }
        return out;
    }

    private static JsonObject wrongPage(PlatformServer s, PlatformServer.Req r, List<JsonObject> ws) {
        int page = Math.max(1, r.i("p", 1));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : page(ws, page, 10)) {
            JsonObject q = s.byId("questions", str(w, "question_id"));
            JsonObject row = answered(s, r.me, q, MEDIA_LISTS);
            JsonObject t = s.byId("tasks", str(w, "task_id"));
            row.addProperty("sid", str(w, "task_id"));
            row.addProperty("type", w.has("type") ? w.get("type").getAsInt() : 1);
            row.addProperty("source", str(w, "source"));
            row.addProperty("taskname", str(t, "taskname"));
            row.addProperty("task_name", str(t, "taskname"));
            row.addProperty("totalcount", String.valueOf(ws.size()));
            row.add("study", new JsonArray());
            rows.add(row);
        }
        int total = Math.max(1, (ws.size() + 9) / 10);
        return obj("page", page, "totalpage", total, "nextpage", page < total ? page + 1 : 0, "wrongcount", ws.size(), "list", rows);
    }

    private static Object recycle(PlatformServer s, PlatformServer.Req r, String to) {
        JsonObject w = s.first("wrongs", "student_id", str(r.me, "id"), "question_id", r.s("question_id"));
        if (w == null) {
            throw new PlatformServer.Fail(401, "错题不存在");
        }
        w.addProperty("recycled", to);
        return null;
    }

    private static List<JsonObject> studentsOfClass(PlatformServer s, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : s.where("students", "class_id", str(me, "class_id"))) {
            out.add(obj("id", str(st, "id"), "realname", str(st, "realname"), "picsrc", str(st, "picsrc")));
        }
        return out;
    }

    private static int scoredCount(PlatformServer s, JsonObject assess) {
        return s.where("remarks", "tid", str(assess, "tid"), "from_id", str(assess, "reviewer_id")).size();
    }

    /** A classmate's answers to review: the questions of the task with the reviewed student's answers. */
    private static List<JsonObject> reviewGroups(PlatformServer s, JsonObject me, String tid) {
        JsonObject assess = s.first("assess", "reviewer_id", str(me, "id"), "tid", tid);
        JsonObject other = s.byId("students", str(assess, "student_id"));
        return groups(s, other == null ? me : other, tid, s.where("questions", "task_id", tid));
    }

    private static JsonObject post(PlatformServer s, String id) {
        JsonObject p = s.byId("posts", id);
        if (p == null) {
            throw new PlatformServer.Fail(401, "讨论不存在");
        }
        return p;
    }

    private static JsonObject chapterTree(PlatformServer s, JsonObject me, String subjectcd) {
        JsonObject book = s.byId("books", myBook(s, me, subjectcd));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.where("chapters", "book_id", str(book, "id"))) {
            list.add(with(c, obj("allow_click", "1", "people", "0", "peoplelel", 0, "max", 100, "rotation", 0)));
        }
        return obj("bookname", str(book, "bookname"), "knowname", str(book, "bookname"), "list", list);
    }

    private static List<JsonObject> sessions(PlatformServer s, JsonObject me, String mod) {
        return s.where("sessions", "student_id", str(me, "id"), "mod", mod);
    }

    private static JsonObject session(PlatformServer s, JsonObject me, String sid) {
        JsonObject sess = s.first("sessions", "id", sid, "student_id", str(me, "id"));
        if (sess == null) {
            throw new PlatformServer.Fail(401, "记录不存在");
        }
        return sess;
    }

    private static List<JsonObject> sessionQuestions(PlatformServer s, String sid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject sess = s.byId("sessions", sid);
        if (sess != null) {
            for (JsonElement id : sess.getAsJsonArray("question_ids")) {
                out.add(s.byId("questions", id.getAsString()));
            }
        }
        return out;
    }

    private static float sessionsScore(PlatformServer s, JsonObject me) {
        float sum = 0;
        for (JsonObject sess : s.where("sessions", "student_id", str(me, "id"))) {
            sum += sess.has("score") ? sess.get("score").getAsFloat() : 0;
        }
        return sum;
    }

    /** A practice or diagnosis set: the bank's questions of the chosen knowledge points (or the subject). */
    private static Object newSession(PlatformServer s, PlatformServer.Req r, String mod) {
        List<String> knows = Arrays.asList(r.s("knowIds").split(","));
        JsonArray ids = new JsonArray();
        List<JsonObject> qs = new ArrayList<>();
        for (JsonObject q : s.where("questions", "bank", "1")) {
            if (str(q, "subjectcd").equals(r.s("subjectcd")) && (r.s("knowIds").isEmpty() || knows.contains(str(q, "knowledges")))) {
                qs.add(q);
                ids.add(str(q, "id"));
            }
        }
        String sid = s.nextId();
        s.table("sessions").add(obj("id", sid, "sid", sid, "student_id", str(r.me, "id"), "mod", mod, "subjectcd", r.s("subjectcd"),
                "source", r.s("source"), "question_ids", ids, "create_time", now(), "title",
                str(s.first("subjects", "subjectcd", r.s("subjectcd")), "subjectname") + ("Study".equals(mod) ? "练习" : "诊断")));
        return groups(s, r.me, sid, qs);
    }

    private static Object submitSession(PlatformServer s, PlatformServer.Req r) {
        JsonObject sess = session(s, r.me, r.s("sid"));
        int right = 0;
        for (Map.Entry<String, JsonElement> e : answersOf(r).entrySet()) {
            JsonObject q = question(s, e.getKey());
            if (q == null || !e.getValue().isJsonObject()) {
                continue;
            }
            JsonObject a = answerRow(s, r.me, str(sess, "id"), str(q, "id"));
            a.addProperty("answerbody1", str(e.getValue().getAsJsonObject(), "answerbody1"));
            if (grade(q, a) && "1".equals(str(a, "judge"))) {
                right++;
            }
        }
        sess.addProperty("rightcount", right);
        sess.addProperty("score", right);
        sess.addProperty("answertime", r.s("answertime"));
        return obj("status", true, "judgebj", 1, "sid", str(sess, "id"));
    }

    private static JsonObject room(PlatformServer s, String roomnum) {
        JsonObject room = s.first("pkrooms", "roomnum", roomnum);
        if (room == null) {
            throw new PlatformServer.Fail(401, "房间不存在");
        }
        return room;
    }

    private static JsonObject roomView(PlatformServer s, JsonObject room) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonElement id : room.getAsJsonArray("members")) {
            JsonObject st = s.byId("students", id.getAsString());
            members.add(obj("id", str(st, "id"), "realname", str(st, "realname"), "picsrc", str(st, "picsrc")));
        }
        return with(room, obj("list", members, "count", str(room, "count"), "state", str(room, "state")));
    }

    private static List<JsonObject> pkQuestions(PlatformServer s, JsonObject room) {
        List<JsonObject> out = new ArrayList<>();
        int max = room.has("count") && !str(room, "count").isEmpty() ? Integer.parseInt(str(room, "count")) : 5;
        for (JsonObject q : s.where("questions", "bank", "1")) {
            if (str(q, "subjectcd").equals(str(room, "subjectcd")) && out.size() < max) {
                out.add(q);
            }
        }
        return out;
    }

    private static JsonObject pkResult(PlatformServer s, JsonObject me, String roomnum) {
        List<JsonObject> results = s.where("pkresults", "roomnum", roomnum);
        results.sort((a, b) -> Integer.compare(b.get("myscore").getAsInt(), a.get("myscore").getAsInt()));
        List<JsonObject> list = new ArrayList<>();
        int rank = 0;
        int mine = 0;
        for (JsonObject res : results) {
            rank++;
            JsonObject st = s.byId("students", str(res, "student_id"));
            list.add(obj("id", str(st, "id"), "realname", str(st, "realname"), "picsrc", str(st, "picsrc"),
                    "myscore", str(res, "myscore"), "mytime", str(res, "mytime"), "myrank", String.valueOf(rank)));
            if (str(res, "student_id").equals(str(me, "id"))) {
                mine = rank;
            }
        }
        JsonObject own = list.isEmpty() || mine == 0 ? new JsonObject() : list.get(mine - 1);
        return obj("info", own, "list", list, "pkList", list, "myrank", String.valueOf(mine),
                "myscore", str(own, "myscore"), "mytime", str(own, "mytime"));
    }

    private static List<JsonObject> netFiles(PlatformServer s, JsonObject me, String type, String pid, boolean dirsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : s.where("netfiles", "type", type)) {
            boolean mine = "1".equals(type) || str(f, "student_id").equals(str(me, "id"));
            boolean inDir = pid == null || str(f, "pid").equals(pid);
            if (mine && inDir && (!dirsOnly || "1".equals(str(f, "isdir")))) {
                out.add(f);
            }
        }
        return out;
    }

    /** Messages between the student and one teacher, oldest first. */
    private static List<JsonObject> talk(PlatformServer s, JsonObject me, String teacherId) {
        JsonObject t = s.byId("teachers", teacherId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean in = str(m, "sender_id").equals(teacherId) && str(m, "receiver_id").equals(str(me, "id"));
            boolean outgoing = str(m, "sender_id").equals(str(me, "id")) && str(m, "receiver_id").equals(teacherId);
            if (in || outgoing) {
                out.add(with(m, obj("realname", str(t, "realname"), "subjectname", str(t, "subjectname"), "img", str(t, "img"),
                        "stuname", str(me, "realname"), "stuimg", str(me, "picsrc"))));
            }
        }
        out.sort((a, b) -> Long.compare(a.get("create_time").getAsLong(), b.get("create_time").getAsLong()));
        return out;
    }

    private static JsonObject findRow(PlatformServer s, String table, JsonObject view) {
        return s.byId(table, str(view, "id"));
    }
}
