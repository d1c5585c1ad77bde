package com.my.studenthdpad.content.answerTest;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.ChatQuestionActivity;
import com.my.studenthdpad.content.activity.ChatQuestionListActivity;
import com.my.studenthdpad.content.activity.DiscussListActivity;
import com.my.studenthdpad.content.activity.JingjiReportActivity;
import com.my.studenthdpad.content.activity.UserAfterclassZYActivity;
import com.my.studenthdpad.content.activity.fragment.yuxi.activity.TabViewPagerListItemActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.activity.ShowStudentListActivity;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabAfterClassHistoryRspFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabAfterClassNowFragment;
import com.my.studenthdpad.content.activity.fragment.zuoye.tabFg.TabToBeRevisedFragment;
import com.my.studenthdpad.content.activity.ui.AnswerPiGaiDetailsActivity;
import com.my.studenthdpad.content.activity.ui.QuestionBeBeatenBackActivity;
import com.my.studenthdpad.content.activity.ui.QuestionDingZhengDetailsActivity;
import com.my.studenthdpad.content.activity.ui.QuestionHuPingStudentPiYueActivity;
import com.my.studenthdpad.content.activity.ui.QuestionJieXiDetailsActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.config.TaskConfig;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.dialog.FileListDialog;
import com.my.studenthdpad.content.entry.SourseInfoRsp;
import com.my.studenthdpad.content.entry.answerTest.UploadAnswerAll;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.AppPaths;
import com.my.studenthdpad.content.utils.SharedPrefs;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.database.studytime.StudyTimeStore;
import com.my.studenthdpad.content.utils.database.studytime.model.StudyTimeRecord;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's tasks through the screens as the home screen opens them: the homework list, then
 * the task it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w1280dp-h800dp-land")
public class TeacherTasksTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.getInstance(RuntimeEnvironment.getApplication());
        ApplicationHelper.context = RuntimeEnvironment.getApplication(); // the process's one Application
        server = PadTestSupport.start();
        PadTestSupport.requestLogin("zhangsan");
        PadTestSupport.bindPenServices();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the screen that from starts, checks that it is a type, and builds it. */
    private static Activity next(Activity from, Class<? extends Activity> type) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null); // not a permission request
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /**
     * Taps the open homework's row on the list screen and builds the answer screen that it starts
     * (past any permission request), once that screen shows its five pages.
     */
    private static ActivityController<AnswerAfterclassZYActivity> openHomework(Activity list) {
        waitFor(() -> rowShowing(list.getWindow().getDecorView(), "三角形课后作业") != null);
        rowShowing(list.getWindow().getDecorView(), "三角形课后作业").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(list).getNextStartedActivity();
        while (open.getComponent() == null) open = shadowOf(list).getNextStartedActivity();
        ActivityController<AnswerAfterclassZYActivity> answer = Robolectric.buildActivity(AnswerAfterclassZYActivity.class, open).setup();
        final ViewPager pager = answer.get().findViewById(R.id.vp_answer);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Waits until the list screen's tab of this class shows a row with this text, and taps that row. */
    private static void tapRow(FragmentActivity list, Class<? extends Fragment> type, String text) {
        waitFor(() -> tab(list, type) != null && rowShowing(tab(list, type).getView(), text) != null);
        rowShowing(tab(list, type).getView(), text).performClick();
    }

    /** The first row of a RecyclerView under root whose rows show the given text. */
    private static View rowShowing(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = rowShowing(g.getChildAt(i), text);
                if (found != null) return g instanceof RecyclerView ? g.getChildAt(i) : found;
            }
        }
        return null;
    }

    /** Whether a list under root shows rows (the page's reply has arrived). */
    private static boolean hasRows(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null
                && ((RecyclerView) root).getAdapter().getItemCount() > 0) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (hasRows(((ViewGroup) root).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The first row of the first list under root that shows rows. */
    private static View firstRow(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getChildCount() > 0) return ((RecyclerView) root).getChildAt(0);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstRow(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The tab fragment of the given class inside the list screen's latest subject fragment. */
    private static Fragment tab(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) found = child;
            }
        }
        return found;
    }

    /** The views with the given id under root, in the order they show. */
    private static List<View> all(View root, int id, List<View> found) {
        if (root.getId() == id) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), id, found);
        }
        return found;
    }

    /** The shown view with the given id under root (a pager's current page among its neighbours). */
    private static View shown(View root, int id) {
        for (View v : all(root, id, new ArrayList<>())) {
            if (v.isShown()) return v;
        }
        throw new AssertionError("not shown: " + root.getResources().getResourceEntryName(id));
    }

    /** What the student does in a text field: taps it, then types. */
    private static void typeInto(View field, String text) {
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    /** The answers the stand-in holds for the logged-in student's task, by question id (sub-questions too). */
    private JsonObject storedAnswers(String taskid) {
        try (okhttp3.Response reply = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl())
                .post(new okhttp3.FormBody.Builder().add("service", "App.Task.GetParse").add("token", AppConfig.token)
                        .add("taskid", taskid).build()).build()).execute()) {
            JsonObject answers = new JsonObject();
            for (JsonElement row : new JsonParser().parse(reply.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                List<JsonElement> rows = new ArrayList<>();
                rows.add(row);
                if (row.getAsJsonObject().has("sub_questions")) row.getAsJsonObject().getAsJsonArray("sub_questions").forEach(rows::add);
                for (JsonElement r : rows) {
                    JsonObject q = r.getAsJsonObject();
                    if (q.has("answerbody1")) answers.add(q.get("question_id").getAsString(), q.get("answerbody1"));
                }
            }
            return answers;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static int shownResource(View tile) {
        Drawable d = ((ImageView) tile).getDrawable();
        return shadowOf(d != null ? d : tile.getBackground()).getCreatedFromResId();
    }

    /** What the home screen writes before it opens the task list of one of its modules. */
    private static void openedFromHome(String usetype, String taskmodule, String tab) {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("usetype", usetype);
        SharedPrefs.put("taskmodule", taskmodule);
        SharedPrefs.put("mytabtype", tab);
        SharedPrefs.put("fromtype", tab);
    }

    /**
     * The homework module lists the open homework; its row opens the answer screen,
     * where a choice is answered; "next" through the pages reaches the submit screen; after the
     * submit the grading page marks the answer, and the task is listed as done, no longer as open.
     */
    @Test
    public void homeworkIsAnsweredSubmittedAndListedAsDone() {
        openedFromHome("3", "2", "4");
        final Activity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();

        waitFor(() -> rowShowing(list.getWindow().getDecorView(), "三角形课后作业") != null);
        View row = rowShowing(list.getWindow().getDecorView(), "三角形课后作业");
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AnswerAfterclassZYActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("302", next.getStringExtra("taskid"));

        final Activity answer = Robolectric.buildActivity(AnswerAfterclassZYActivity.class, next).setup().get();
        final ViewPager pager = answer.findViewById(R.id.vp_answer);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) answer.findViewById(R.id.lv_options1)).getChildAt(1).performClick(); // question 1: B

        // "Next" through every page, answering the fill-in and the composite question on the way;
        // on the last page it opens the submit screen.
        Intent submit = null;
        for (int i = 0; i < 10 && submit == null; i++) {
            if (pager.getCurrentItem() == 2) { // question 3, the fill-in: its one blank
                typeInto(shown(pager, R.id.ll_blank).findViewById(R.id.blank_edit), "2<x<8");
            }
            if (pager.getCurrentItem() == 4) { // question 5, the composite: (1) B, (2) written
                waitFor(() -> answer.findViewById(R.id.item_english_choose_choiceview) != null);
                ((ViewGroup) answer.findViewById(R.id.item_english_choose_choiceview)).getChildAt(1).performClick();
                RecyclerView parts = (RecyclerView) shown(pager, R.id.english_recyc);
                parts.scrollToPosition(1);
                shadowOf(Looper.getMainLooper()).idle();
                TextView written = parts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_contentDetails);
                typeInto(written, "两个三角形等底同高。");
                written.clearFocus(); // what the screen does when a finger comes down outside the field
            }
            answer.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            submit = shadowOf(answer).getNextStartedActivity();
            if (submit != null && submit.getComponent() == null) submit = null; // the permission request
        }
        assertNotNull(submit);
        assertEquals(AnswerTiJiaoActivity.class.getName(), submit.getComponent().getClassName());
        final Activity tijiao = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tijiao.findViewById(R.id.tv_goCommit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_timer_dialog_proceed).performClick();
        // The grading page shows question 1 marked right: the stand-in holds the answer.
        final Activity graded = next(tijiao, AnswerPiGaiDetailsActivity.class);
        waitFor(() -> hasRows(graded.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> tiles = all(graded.getWindow().getDecorView(), R.id.productImg_Iv, new ArrayList<>());
        assertEquals(R.drawable.icn_d, shownResource(tiles.get(0)));
        assertEquals(R.drawable.icn_c, shownResource(tiles.get(1))); // question 2, left blank: wrong
        assertNotNull(rowShowing(graded.getWindow().getDecorView(), "选择题 (共10分)"));
        tiles.get(1).performClick(); // a wrong answer's tile opens its correction
        assertEquals(QuestionDingZhengDetailsActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        JsonObject stored = storedAnswers("302");
        assertEquals("B", stored.get("q1").getAsString());
        assertEquals("2<x<8", stored.get("q3").getAsString());
        assertEquals("B", stored.get("q5a").getAsString());
        assertEquals("两个三角形等底同高。", stored.get("q5b").getAsString());

        // Back on the homework list the task has moved from the open tab to the done tab.
        final FragmentActivity again = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> tab(again, TabAfterClassHistoryRspFragment.class) != null
                && rowShowing(tab(again, TabAfterClassHistoryRspFragment.class).getView(), "三角形课后作业") != null);
        assertNull(rowShowing(tab(again, TabAfterClassNowFragment.class).getView(), "三角形课后作业"));
    }

    /**
     * A homework left at its last question after the fill-in was answered opens
     * again with the offer to go on there; going on and handing it in sends the fill-in's answer.
     */
    @Test
    public void resumedHomeworkKeepsItsFillInAnswer() {
        openedFromHome("3", "2", "4");
        final Activity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        ActivityController<AnswerAfterclassZYActivity> first = openHomework(list);
        final ViewPager pager = first.get().findViewById(R.id.vp_answer);
        while (pager.getCurrentItem() < 4) {
            if (pager.getCurrentItem() == 2) { // question 3, the fill-in: its one blank
                typeInto(shown(pager, R.id.ll_blank).findViewById(R.id.blank_edit), "2<x<8");
            }
            first.get().findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        first.pause().stop().destroy(); // the student leaves the task at question 5

        ActivityController<AnswerAfterclassZYActivity> again = openHomework(list);
        final AnswerAfterclassZYActivity answer = again.get();
        final ViewPager pages = answer.findViewById(R.id.vp_answer);
        again.windowFocusChanged(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true_dialog).performClick(); // go on at question 5
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pages.getCurrentItem());
        Intent submit = null;
        for (int i = 0; i < 3 && submit == null; i++) {
            answer.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            submit = shadowOf(answer).getNextStartedActivity();
            if (submit != null && submit.getComponent() == null) submit = null; // the permission request
        }
        final Activity tijiao = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        tijiao.findViewById(R.id.tv_goCommit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();
        next(tijiao, AnswerPiGaiDetailsActivity.class);
        assertEquals("2<x<8", storedAnswers("302").get("q3").getAsString());
    }

    /** A graded homework in the done tab opens its grading page, and that page opens the analysis. */
    @Test
    public void gradedHomeworkOpensItsAnalysis() {
        openedFromHome("3", "2", "4");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        tapRow(list, TabAfterClassHistoryRspFragment.class, "三角形互评作业");
        shadowOf(Looper.getMainLooper()).idle();
        Intent grading = shadowOf(list).getNextStartedActivity();
        assertEquals(AnswerPiGaiDetailsActivity.class.getName(), grading.getComponent().getClassName());
        final Activity details = Robolectric.buildActivity(AnswerPiGaiDetailsActivity.class, grading).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.tv_gojiexi).performClick();
        final Activity analysis = next(details, QuestionJieXiDetailsActivity.class);
        final ViewPager pages = analysis.findViewById(R.id.vp_answer);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
    }

    /**
     * A Chinese homework sent back for correction is listed as open; its grading page opens the
     * correction screen with its questions.
     */
    @Test
    public void gradedHomeworkOpensItsCorrection() {
        openedFromHome("3", "2", "4");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> rowShowing(list.getWindow().getDecorView(), "语文") != null);
        rowShowing(list.getWindow().getDecorView(), "语文").performClick();
        tapRow(list, TabAfterClassNowFragment.class, "消息二则课后练习");
        assertNull(rowShowing(list.getWindow().getDecorView(), "三角形课后作业")); // the math list is gone
        shadowOf(Looper.getMainLooper()).idle();
        final Activity details = Robolectric.buildActivity(AnswerPiGaiDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> hasRows(details.getWindow().getDecorView()));
        details.findViewById(R.id.tv_godingzheng).performClick();
        final Activity correction = next(details, QuestionDingZhengDetailsActivity.class);
        final ViewPager pages = correction.findViewById(R.id.vp_answer);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        TextView written = (TextView) shown(pages, R.id.et_contentDetails);
        typeInto(written, "本报讯 12月3日上午，我校运动会在操场开幕。");
        written.clearFocus();
        correction.findViewById(R.id.btn_next).performClick();
        final Activity tijiao = next(correction, AnswerDingZhengTiJiao.class);
        tijiao.findViewById(R.id.tv_goCommit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();
        // The grading page then shows the question as corrected.
        final Activity result = next(tijiao, AnswerPiGaiDetailsActivity.class);
        waitFor(() -> rowShowing(result.getWindow().getDecorView(), "已订正") != null);
    }

    /** The learning-garden module lists the preview task, whose row opens its study resources. */
    @Test
    public void previewTaskOpensItsResources() {
        openedFromHome("1", "1", "1");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        tapRow(list, TabAfterClassNowFragment.class, "三角形预习");
        shadowOf(Looper.getMainLooper()).idle();
        Intent preview = shadowOf(list).getNextStartedActivity();
        assertEquals(TabViewPagerListItemActivity.class.getName(), preview.getComponent().getClassName());
        final Activity study = Robolectric.buildActivity(TabViewPagerListItemActivity.class, preview).setup().get();
        waitFor(() -> hasRows(study.findViewById(R.id.rv_list)));
    }

    /** A finished preview task with a time limit, opened and closed, keeps the time spent that the pad recorded. */
    @Test
    public void closingAFinishedPreviewKeepsItsRecordedTime() {
        StudyTimeStore store = StudyTimeStore.getInstance(RuntimeEnvironment.getApplication());
        store.delete("301");
        store.insert("301", 600, "", 600, 1L);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TabViewPagerListItemActivity.class)
                .putExtra("taskid", "301").putExtra("taskstate", 1).putExtra("limitedtime", 1800);
        Robolectric.buildActivity(TabViewPagerListItemActivity.class, open).setup().pause().stop().destroy();
        long cost = -1;
        for (StudyTimeRecord r : store.queryAll()) {
            if ("301".equals(r.getTaskId())) cost = r.getCostTime();
        }
        assertEquals(600, cost);
    }

    /** A picture in a subfolder of an unpacked archive, tapped in the folder list, opens from where it lies. */
    @Test
    public void unpackedArchivePictureInASubfolderOpens() throws Exception {
        File picture = new File(AppPaths.unzipDir + "r9/图片/triangle.png"); // as the archive unpacks
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TabViewPagerListItemActivity.class)
                .putExtra("taskid", "301").putExtra("taskstate", 1);
        TabViewPagerListItemActivity study = Robolectric.buildActivity(TabViewPagerListItemActivity.class, open).setup().get();
        study.showDirectory("r9"); // what the unpacking ends with
        ListView files = study.findViewById(R.id.lv_list);
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        String shown = shadowOf(study).getNextStartedActivity().getStringArrayListExtra("data").get(0);
        assertTrue(shown, new File(shown).isFile());
    }

    /** A resource list: each document tapped in one list opens with its own id. */
    @Test
    public void eachResourceTappedOpensItsOwnDocument() {
        final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<SourseInfoRsp.DataEntity.ListEntity> files = new Gson().fromJson(
                "[{\"title\":\"a\",\"uri\":\"http://x/lesson1.pdf\",\"id\":\"11\"},{\"title\":\"b\",\"uri\":\"http://x/lesson2.pdf\",\"id\":\"22\"}]",
                new TypeToken<List<SourseInfoRsp.DataEntity.ListEntity>>() { }.getType());
        FileListDialog dialog = new FileListDialog(screen, files);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(R.id.recycler_taskremind_dialog);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("11", shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("22", shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
    }

    /**
     * The discussion task's row opens its sub-tasks; a post on one is sent, and then shows among
     * its posts, where a comment on a classmate's post is sent and shows.
     */
    @Test
    public void discussionTaskOpensItsQuestions() {
        openedFromHome("1", "1", "1");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> tab(list, TabAfterClassNowFragment.class) != null && hasRows(tab(list, TabAfterClassNowFragment.class).getView()));
        ((RecyclerView) tab(list, TabAfterClassNowFragment.class).getView().findViewById(R.id.rv_list)).scrollToPosition(2); // the third task
        tapRow(list, TabAfterClassNowFragment.class, "三角形高线讨论");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatQuestionActivity.class.getName(), chat.getComponent().getClassName());
        final Activity questions = Robolectric.buildActivity(ChatQuestionActivity.class, chat).setup().get();
        final String question = "子任务 1 :钝角三角形的三条高在什么位置？";
        waitFor(() -> rowShowing(questions.getWindow().getDecorView(), question) != null);
        ((View) rowShowing(questions.getWindow().getDecorView(), question).findViewById(R.id.chat_renwu).getParent()).performClick(); // the title
        Intent join = shadowOf(questions).getNextStartedActivity();
        assertEquals(ChatQuestionListActivity.class.getName(), join.getComponent().getClassName());
        final Activity post = Robolectric.buildActivity(ChatQuestionListActivity.class, join).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) post.findViewById(R.id.chat_question_edt)).setText("钝角三角形有两条高在外部。");
        post.findViewById(R.id.chat_question_btn).performClick();
        waitFor(post::isFinishing);

        // The sub-task now opens the posts, the new one among them.
        final Activity again = Robolectric.buildActivity(ChatQuestionActivity.class, chat).setup().get();
        waitFor(() -> rowShowing(again.getWindow().getDecorView(), question) != null);
        ((View) rowShowing(again.getWindow().getDecorView(), question).findViewById(R.id.chat_renwu).getParent()).performClick();
        Intent read = shadowOf(again).getNextStartedActivity();
        assertEquals(DiscussListActivity.class.getName(), read.getComponent().getClassName());
        final Activity posts = Robolectric.buildActivity(DiscussListActivity.class, read).setup().get();
        final RecyclerView postList = posts.findViewById(R.id.chat_recyclerview);
        waitFor(() -> postList.getAdapter() != null && postList.getAdapter().getItemCount() == 2);
        postList.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rowShowing(postList, "钝角三角形有两条高在外部。"));
        assertEquals(postList.getWidth(), rowShowing(postList, "钝角三角形有两条高在外部。").getWidth()); // the post reads across the row
        postList.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rowShowing(postList, "李四").findViewById(R.id.chatrecyc_chat).performClick();
        typeInto(posts.findViewById(R.id.pinglun), "直角三角形呢？");
        posts.findViewById(R.id.send).performClick();
        waitFor(() -> rowShowing(postList, "评论(1)") != null);
    }

    /**
     * The peer-review tab lists the task to review; its row leads through the classmates to
     * a review page, where a score is given. A task reviewed question by question opens its review
     * page from its row; the score given there shows as 已批阅.
     */
    @Test
    public void peerReviewLeadsToAClassmatesAnswers() {
        openedFromHome("3", "2", "4");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.viewpager1) != null && ((ViewPager) list.findViewById(R.id.viewpager1)).getAdapter() != null);
        ((ViewPager) list.findViewById(R.id.viewpager1)).setCurrentItem(2);
        tapRow(list, TabToBeRevisedFragment.class, "三角形互评作业");
        final Activity classmates = next(list, ShowStudentListActivity.class);
        waitFor(() -> hasRows(classmates.getWindow().getDecorView()));
        View first = firstRow(classmates.getWindow().getDecorView());
        first.performClick();
        final Activity review = next(classmates, QuestionHuPingStudentPiYueActivity.class);
        final ViewPager pages = review.findViewById(R.id.vp_answer);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        review.findViewById(R.id.tv_full).performClick(); // the full score
        review.findViewById(R.id.only_answer_commite).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));

        ShadowToast.reset();
        tapRow(list, TabToBeRevisedFragment.class, "三角形逐题互评");
        final Activity perQuestion = next(list, QuestionHuPingStudentPiYueActivity.class);
        final ViewPager questions = perQuestion.findViewById(R.id.vp_answer);
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        perQuestion.findViewById(R.id.tv_full).performClick();
        perQuestion.findViewById(R.id.only_answer_commite).performClick();
        waitFor(() -> ShadowToast.showedToast("提交成功"));
        shown(questions, R.id.answer_ping); // 已批阅
    }

    /**
     * The Chinese homework's sent-back answer is rewritten on the redo screen and sent again;
     * the task then waits for marking and is listed as done.
     */
    @Test
    public void sentBackAnswerIsRedoneAndResubmitted() {
        openedFromHome("3", "2", "4");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> rowShowing(list.getWindow().getDecorView(), "语文") != null);
        rowShowing(list.getWindow().getDecorView(), "语文").performClick();
        tapRow(list, TabAfterClassNowFragment.class, "消息二则课后练习");
        shadowOf(Looper.getMainLooper()).idle();
        final Activity details = Robolectric.buildActivity(AnswerPiGaiDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> hasRows(details.getWindow().getDecorView()));
        shadowOf(Looper.getMainLooper()).idle();
        // The teacher-marked answer's tile in the grading grid opens the redo screen.
        all(details.getWindow().getDecorView(), R.id.productImg_Iv, new ArrayList<>()).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent redoIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(QuestionBeBeatenBackActivity.class.getName(), redoIntent.getComponent().getClassName());
        final Activity redo = Robolectric.buildActivity(QuestionBeBeatenBackActivity.class, redoIntent).setup().get();
        final ViewPager pages = redo.findViewById(R.id.vp_answer);
        waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) redo.findViewById(R.id.et_contentDetails)).setText("本报讯 12月3日上午，我校运动会在操场开幕。");
        redo.findViewById(R.id.btn_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(redo).getNextStartedActivity()) != null && next[0].getComponent() != null);
        assertEquals(AnswerPiGaiDetailsActivity.class.getName(), next[0].getComponent().getClassName());

        final FragmentActivity again = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> rowShowing(again.getWindow().getDecorView(), "语文") != null);
        rowShowing(again.getWindow().getDecorView(), "语文").performClick();
        waitFor(() -> tab(again, TabAfterClassHistoryRspFragment.class) != null
                && rowShowing(tab(again, TabAfterClassHistoryRspFragment.class).getView(), "消息二则课后练习") != null);
    }

    /** A classmate's finished competition task opens its report, whose ranking lists the finishers. */
    @Test
    public void finishedCompetitionOpensItsReport() {
        PadTestSupport.requestLogin("lisi");
        openedFromHome("3", "3", "5");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        tapRow(list, TabAfterClassHistoryRspFragment.class, "全等三角形竞技赛");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(JingjiReportActivity.class.getName(), next.getComponent().getClassName());
        final Activity report = Robolectric.buildActivity(JingjiReportActivity.class, next).setup().get();
        final TextView title = report.findViewById(R.id.tv_title_jingjireport);
        waitFor(() -> "全等三角形竞技赛".equals(title.getText().toString()));
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.linear_paiming_jingjireport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View ranking = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> rowShowing(ranking, "李四") != null);
        assertNull(rowShowing(ranking, "张三")); // still answering
    }

    /**
     * What counts as answered, on the submit screen's answer sheet: a choice with an option ticked is
     * answered, one without is not; a composite question's parts count one by one.
     */
    @Test
    public void answerSheetMarksAnsweredQuestionsAndCompositeParts() {
        openedFromHome("3", "2", "4");
        final Activity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        final Activity answer = openHomework(list).get();
        final ViewPager pager = answer.findViewById(R.id.vp_answer);
        ((ViewGroup) answer.findViewById(R.id.lv_options1)).getChildAt(1).performClick(); // question 1: B
        Intent submit = null;
        for (int i = 0; i < 10 && submit == null; i++) {
            if (pager.getCurrentItem() == 4) { // the composite question: its part (1) gets B
                waitFor(() -> answer.findViewById(R.id.item_english_choose_choiceview) != null);
                ((ViewGroup) answer.findViewById(R.id.item_english_choose_choiceview)).getChildAt(1).performClick();
            }
            answer.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            submit = shadowOf(answer).getNextStartedActivity();
            if (submit != null && submit.getComponent() == null) submit = null;
        }
        final Activity tijiao = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sheet = tijiao.findViewById(R.id.recyclerview);
        List<View> tiles = all(sheet, R.id.productImg_Iv, new ArrayList<>());
        assertEquals(R.drawable.ico_kgyd, shownResource(tiles.get(0))); // 1
        assertEquals(R.drawable.ico_kgwd, shownResource(tiles.get(1))); // 2
        tiles.get(1).performClick(); // question 2's mark: the sheet closes, and the answer screen comes back on its page
        assertTrue(tijiao.isFinishing());
        assertEquals(1, (int) SharedPrefs.get("positionPage", 0));
        sheet.scrollToPosition(3); // the composite question's row
        shadowOf(Looper.getMainLooper()).idle();
        tiles = all(sheet, R.id.productImg_Iv, new ArrayList<>());
        assertEquals(R.drawable.ico_kgyd, shownResource(tiles.get(tiles.size() - 2))); // 5 (1); 5 (2) is left empty
    }

    /** What counts as answered, for a practice set: submitting with a blank answer asks again, warning of it. */
    @Test
    public void submittingPracticeWithABlankAnswerWarns() {
        SharedPrefs.init(ApplicationHelper.context, "HDPadUserSpCache");
        SharedPrefs.put("consumingtime", "95");
        TaskConfig.cacheAnswers.clear();
        UploadAnswerAll blank = new UploadAnswerAll();
        blank.setPid("q1");
        blank.setAnswerbody1("");
        TaskConfig.cacheAnswers.put("q1", blank);
        Intent submit = new Intent(RuntimeEnvironment.getApplication(), AnswerTiJiaoActivity.class)
                .putExtra("wherefrom", "ririqing").putExtra("sid", "s1").putExtra("taskid", "302");
        Activity tijiao = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        tijiao.findViewById(R.id.tv_goCommit).performClick();
        assertEquals("你还有未作答的题目，确定要提交吗？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_timer_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed_cancel).performClick();
        blank.setAnswerbody1("B");
        tijiao.findViewById(R.id.tv_goCommit).performClick();
        assertEquals("您确定要提交吗？", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.tv_timer_dialog_content)).getText().toString());
    }

    /**
     * Time limit: a test opened from the test list shows its limit; when its time is up the answers
     * are handed in after the exam-over notice, and the analysis waits for the test's end.
     */
    @Test
    public void testWhoseTimeIsUpIsHandedIn() {
        openedFromHome("3", "3", "5");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        tapRow(list, TabAfterClassNowFragment.class, "全等三角形竞技赛");
        shadowOf(Looper.getMainLooper()).idle();
        final AnswerAfterclassZYActivity answer = Robolectric.buildActivity(AnswerAfterclassZYActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("测试", ((TextView) answer.findViewById(R.id.tv_setTile)).getText().toString());
        assertEquals(View.VISIBLE, answer.findViewById(R.id.teskmodule3).getVisibility());
        final ViewPager pager = answer.findViewById(R.id.vp_answer);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        answer.onTimeUp(); // what the countdown calls at zero
        Intent handIn = shadowOf(answer).getNextStartedActivity();
        while (handIn.getComponent() == null) handIn = shadowOf(answer).getNextStartedActivity(); // permission requests
        assertEquals("must", handIn.getStringExtra("must"));
        final Activity tijiao = Robolectric.buildActivity(AnswerTiJiaoActivity.class, handIn).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("考试结束，停止答题", ((TextView) notice.findViewById(R.id.tv_timer_dialog_content2)).getText().toString());
        notice.findViewById(R.id.btn_timer_dialog_proceed).performClick();
        waitFor(() -> "测试时间结束后，即可查看解析".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(tijiao.isFinishing());
        for (Intent after; (after = shadowOf(tijiao).getNextStartedActivity()) != null; ) assertNull(after.getComponent()); // no report
    }

    /** The discussion task's first sub-task, opened to post on as the task list leads to it. */
    private static Activity discussionPost() {
        openedFromHome("1", "1", "1");
        final FragmentActivity list = Robolectric.buildActivity(UserAfterclassZYActivity.class).setup().get();
        waitFor(() -> tab(list, TabAfterClassNowFragment.class) != null && hasRows(tab(list, TabAfterClassNowFragment.class).getView()));
        ((RecyclerView) tab(list, TabAfterClassNowFragment.class).getView().findViewById(R.id.rv_list)).scrollToPosition(2);
        tapRow(list, TabAfterClassNowFragment.class, "三角形高线讨论");
        final Activity questions = next(list, ChatQuestionActivity.class);
        final String question = "子任务 1 :钝角三角形的三条高在什么位置？";
        waitFor(() -> rowShowing(questions.getWindow().getDecorView(), question) != null);
        ((View) rowShowing(questions.getWindow().getDecorView(), question).findViewById(R.id.chat_renwu).getParent()).performClick();
        final Activity post = next(questions, ChatQuestionListActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    /** Picks the file as the post screen's source button and the system's file picker do. */
    private static void pickSource(Activity post, File file) {
        post.findViewById(R.id.updateResous).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * A source whose upload the platform answers without its data (the account has logged in on
     * another pad) fails: once logged in again, the same file goes up and the post is sent.
     */
    @Test
    public void discussionSourceAnsweredWithoutDataCanBeSentAgain() throws Exception {
        final Activity post = discussionPost();
        File notes = new File(post.getFilesDir(), "高线笔记.pdf");
        java.nio.file.Files.write(notes.toPath(), "%PDF-1.4".getBytes("UTF-8"));
        PadTestSupport.call(null, "App.Student.Stulogin", "username", "zhangsan", "password", "123456");
        pickSource(post, notes);
        waitFor(() -> ShadowToast.showedToast("文件上传失败"));
        PadTestSupport.requestLogin("zhangsan");
        pickSource(post, notes);
        waitFor(() -> ShadowToast.showedToast("文件上传成功"));
        ((TextView) post.findViewById(R.id.chat_question_edt)).setText("钝角三角形有两条高在外部。");
        post.findViewById(R.id.chat_question_btn).performClick();
        waitFor(post::isFinishing);
    }

    /** The sub-task opened again once the account has logged in on another pad says so, as every screen does. */
    @Test
    public void discussionOfASessionEndedElsewhereSaysSo() throws Exception {
        final Activity post = discussionPost();
        PadTestSupport.call(null, "App.Student.Stulogin", "username", "zhangsan", "password", "123456");
        Robolectric.buildActivity(ChatQuestionListActivity.class, post.getIntent()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && rowShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前账号已在另一台设备登录！") != null);
    }

    /**
     * A picture whose upload the platform's address refuses with an HTTP error (its gateway answers
     * 502 Bad Gateway) fails: the post screen says so and shows no picture.
     */
    @Test
    public void discussionPictureRefusedByTheGatewayFails() throws Exception {
        final Activity post = discussionPost();
        HttpServer gateway = PadTestSupport.refusingGateway();
        try {
            pickPicture(post, photo(post, "高线.jpg"));
            waitFor(() -> ShadowToast.showedToast("上传失败"));
        } finally {
            gateway.stop(0);
        }
        assertEquals(0, ((RecyclerView) post.findViewById(R.id.chat_question_putimgrecyc)).getAdapter().getItemCount());
    }

    /** The album closed without a choice sends nothing and adds no picture to the post. */
    @Test
    public void discussionAlbumClosedWithoutAChoiceAddsNoPicture() throws Exception {
        final Activity post = discussionPost();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        post.findViewById(R.id.chat_question_putimgbtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        PadTestSupport.pause(1000); // an upload would be answered by then
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) post.findViewById(R.id.chat_question_putimgrecyc)).getAdapter().getItemCount());
    }

    /**
     * A second picture picked before the first one's upload is answered goes up alone: the post
     * shows the two pictures, not the first one twice.
     */
    @Test
    public void discussionPicturePickedWhileAnotherUploadsIsSentOnce() throws Exception {
        final Activity post = discussionPost();
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> { // a slow platform: it names each picture it gets after half a second
            int pictures = new String(exchange.getRequestBody().readAllBytes(), "ISO-8859-1").split("filename=").length - 1;
            PadTestSupport.pause(500);
            byte[] reply = ("{\"ret\":200,\"msg\":\"\",\"data\":\"" + String.join(",", java.util.Collections.nCopies(pictures, "p.jpg")) + "\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        gateway.start();
        final RecyclerView.Adapter<?> shown = ((RecyclerView) post.findViewById(R.id.chat_question_putimgrecyc)).getAdapter();
        try {
            AppConfig.baseUrl = AppConfig.domain = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/";
            RetrofitClient.resetRetrofit();
            pickPicture(post, photo(post, "高线一.jpg"));
            pickPicture(post, photo(post, "高线二.jpg"));
            waitFor(() -> shown.getItemCount() >= 2);
            PadTestSupport.pause(1500); // a further answer would be in by then
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            gateway.stop(0);
        }
        assertEquals(2, shown.getItemCount());
    }

    /**
     * A picked file that is no picture (decoded as a device does) fails, and says so; the next
     * picture picked goes up alone.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void discussionFileThatIsNoPictureFailsAndIsNotSentAgain() throws Exception {
        final Activity post = discussionPost();
        File broken = new File(post.getFilesDir(), "高线.jpg");
        java.nio.file.Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));
        pickPicture(post, broken);
        waitFor(() -> ShadowToast.showedToast("上传失败"));
        pickPicture(post, photo(post, "高线二.jpg"));
        waitFor(() -> ShadowToast.showedToast("上传成功"));
        assertEquals(1, ((RecyclerView) post.findViewById(R.id.chat_question_putimgrecyc)).getAdapter().getItemCount());
    }

    /** A small JPEG of this name in the post screen's files. */
    private static File photo(Activity post, String name) throws Exception {
        File photo = new File(post.getFilesDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** Picks the file as the post screen's picture button, its album item and the album do. */
    private static void pickPicture(Activity post, File file) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        post.findViewById(R.id.chat_question_putimgbtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(file));
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, picked));
    }
}
