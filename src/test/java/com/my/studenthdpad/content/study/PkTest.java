/*
 * Tests PK contests between zhangsan on the pad and lisi, whose side is played only by direct
 * posts to the test server. roomOfLisi makes lisi entitled, creates a five-question room and
 * returns its number. join opens the PK tile on zhangsan's home screen and enters that number in
 * the join dialog. The tests cover the gate for a user without entitlement, a start or leave by
 * the creator seen through StudyApp.seconds(2), the push-only path with waitFor, creating and
 * finishing a room with a ranking, and the brush and corrections screens opened from the PK area.
 */
package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.BrushDetailActivity;
import com.my.studenthdpad.content.activity.PkActivity;
import com.my.studenthdpad.content.activity.PkCreateTrackActivity;
import com.my.studenthdpad.content.activity.PkWaitingStartActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushDingZhengDetailsActivity;
import com.my.studenthdpad.content.activity.brushanswer.PKResultActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.dialog.EditTrackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PK contests, created or joined by room code, played to a result, behind the paid-feature gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class PkTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    private String roomOfLisi() throws Exception {
        // Only lisi is made entitled here, so each test decides zhangsan's entitlement itself.
        PadTestSupport.server.setEntitled("lisi", true);
        // The room is not tied to any chapter or knowledge point (both empty): 5 questions,
        // answertime 10, and the room number is read from the reply's roomnum.
        return PadTestSupport.post("lisi", "App.Pk.CreateMatch", "subjectcd", "1", "knowIds", "", "chapterid", "",
                "count", "5", "answertime", "10").getAsJsonObject().get("roomnum").getAsString();
    }

    /** Joins lisi's room from the home screen's PK tile and the join icon, and waits in it. */
    private PkWaitingStartActivity join(String room) throws Exception {
        // The caller must have made zhangsan entitled first; without it the tile shows the gate
        // and the join dialog never opens, as the next test checks.
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        pk.findViewById(R.id.iv_joinRoom).performClick();
        // Types the room number into the dialog's field and presses its confirm button.
        StudyApp.typeInDialog(R.id.edit_tracknum_dialog, room, R.id.tv_true_dialog);
        return PadTestSupport.next(PkWaitingStartActivity.class);
    }

    @Test
    public void newUserSeesTheGateAndCannotJoin() throws Exception {
        String room = roomOfLisi();
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        // The member-only notice appears as soon as the PK screen opens.
        assertTrue(StudyApp.dialogShows("该功能为会员功能，请开通后使用"));
        pk.findViewById(R.id.iv_joinRoom).performClick();
        PadTestSupport.idle();
        // Tapping join behind the gate opens neither the join dialog nor any other screen.
        assertFalse(StudyApp.dialogShown(EditTrackDialog.class));
        assertNull(PadTestSupport.nextScreen());
    }

    @Test
    public void joinByCodeWaitAndPlayWhenTheCreatorStarts() throws Exception {
        String room = roomOfLisi();
        PadTestSupport.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        assertEquals("赛道编号：" + room, ((TextView) waiting.findViewById(R.id.tv_title_pkwaiting_activity)).getText().toString());
        // Two people: lisi, who created the room, and zhangsan, who just joined.
        assertEquals("当前人数：2人", ((TextView) waiting.findViewById(R.id.tv_nowpersonnum_pkwaiting_activity)).getText().toString());

        PadTestSupport.post("lisi", "App.Pk.StartPkMatch", "roomnum", room);
        // The start is only posted to the server; this test relies on the waiting room noticing it
        // within two seconds.
        StudyApp.seconds(2);
        Intent play = PadTestSupport.started();
        assertEquals(AnswerAfterclassZYActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pksai", play.getStringExtra("wherefrom"));
        assertEquals(room, play.getStringExtra("mtracknum"));
        // Once the play screen is started, the waiting room is closing.
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void roomClosesForAJoinerWhenTheCreatorLeaves() throws Exception {
        String room = roomOfLisi();
        PadTestSupport.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        // The creator leaving has to close the joiner's waiting room without opening anything
        // else.
        PadTestSupport.post("lisi", "App.Pk.LeaveMatch", "roomnum", room);
        StudyApp.seconds(2);
        assertTrue(waiting.isFinishing());
        assertNull(PadTestSupport.nextScreen());
    }

    @Test
    public void startPushOpensThePlayScreenOnce() throws Exception {
        String room = roomOfLisi();
        PadTestSupport.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        // Waits until the server can reach zhangsan, so the start posted next has a push to
        // deliver.
        PadTestSupport.waitFor(() -> PadTestSupport.server.reaches("zhangsan"));
        PadTestSupport.post("lisi", "App.Pk.StartPkMatch", "roomnum", room);
        // app time stands, so the room's one-second poll does not run: only the platform's push (102) can start the play screen
        Intent[] play = new Intent[1];
        // A one-element array lets the lambda keep the intent it finds, since a lambda cannot
        // assign a local variable.
        PadTestSupport.waitFor(() -> (play[0] = PadTestSupport.nextScreen()) != null);
        assertEquals("pksai", play[0].getStringExtra("wherefrom"));
        assertTrue(waiting.isFinishing());
        StudyApp.seconds(2);
        // Two more seconds start no second screen, so the start opens the play screen only once.
        assertNull(PadTestSupport.nextScreen());
    }

    @Test
    public void createARoomStartItAndFinishWithAResult() throws Exception {
        PadTestSupport.server.setEntitled("zhangsan", true);
        PadTestSupport.server.setEntitled("lisi", true);
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        // lv is the PK screen's chapter list; the helper returns the form of the first chapter
        // that has knowledge points.
        PkCreateTrackActivity create = createScreenOfAChapterWithPoints(pk.findViewById(R.id.lv));
        ((CheckBox) create.findViewById(R.id.cb_pkcreatetrack_all)).setChecked(true);
        ((EditText) create.findViewById(R.id.edit_pkcreatetrack_activity)).setText("10");
        create.findViewById(R.id.tv_createtask_create_activity).performClick();
        PkWaitingStartActivity waiting = PadTestSupport.next(PkWaitingStartActivity.class);
        // The room number is the title with its "赛道编号：" prefix removed.
        String room = ((TextView) waiting.findViewById(R.id.tv_title_pkwaiting_activity)).getText().toString().replace("赛道编号：", "");

        // lisi joins: with app time standing the room's poll does not run, the platform's push (101) refreshes it
        PadTestSupport.post("lisi", "App.Pk.AddMatch", "roomnum", room);
        PadTestSupport.waitFor(() -> "当前人数：2人".contentEquals(((TextView) waiting.findViewById(R.id.tv_nowpersonnum_pkwaiting_activity)).getText()));
        waiting.findViewById(R.id.tv_startpk_pkwaiting_activity).performClick();
        AnswerAfterclassZYActivity play = PadTestSupport.next(AnswerAfterclassZYActivity.class);
        // Answers the play screen's questions with StudyApp.answerAndSubmit(play, 2), then goes on
        // past the timer dialog.
        StudyApp.answerAndSubmit(play, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();

        PKResultActivity result = PadTestSupport.next(PKResultActivity.class);
        // The room number is handed on to the result screen.
        assertEquals(room, result.getIntent().getStringExtra("mtracknum"));
        // With only zhangsan's answers in, the result shows rank "1名".
        PadTestSupport.until(() -> "1名".contentEquals(((TextView) result.findViewById(R.id.tv_ranking_name)).getText()));
        assertNotNull(StudyApp.withText(result.findViewById(R.id.rv_pk), "张三"));
        // lisi's result reaches the open result screen through the platform's push (107), which reloads it
        PadTestSupport.post("lisi", "App.Pk.SubmitPkAnswer", "roomnum", room, "mytime", "30");
        RecyclerView ranks = result.findViewById(R.id.rv_pk);
        PadTestSupport.until(() -> ranks.getAdapter().getItemCount() == 3); // the list's head row, 张三 and 李四
    }

    /** The brush questions' synchronous set, opened after the PK area picked the subject, lists the subject's chapters. */
    @Test
    public void brushQuestionsListTheChapters() throws Exception {
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        Intent sync = new Intent(pk, BrushDetailActivity.class).putExtra("mytype", "xbbs1"); // as the brush area's 同步必刷题 opens it
        ListView chapters = Robolectric.buildActivity(BrushDetailActivity.class, sync).setup().get().findViewById(R.id.recyclerview_pkmain_activity);
        // A ListView, so its size is read with getCount rather than getItemCount.
        PadTestSupport.until(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() > 0);
    }

    /** The brush questions opened once the account has logged in on another pad say so, as every screen does. */
    @Test
    public void brushQuestionsOfASessionEndedElsewhereSaySo() throws Exception {
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        // Logging zhangsan in again with no session of the pad's own leaves the pad's session
        // ended elsewhere.
        PadTestSupport.call(null, "App.Student.Stulogin", "username", "zhangsan", "password", "123456");
        Robolectric.buildActivity(BrushDetailActivity.class, new Intent(pk, BrushDetailActivity.class).putExtra("mytype", "xbbs1")).setup();
        // The notice reads "this account is already logged in on another device".
        PadTestSupport.until(() -> StudyApp.dialogShows("当前账号已在另一台设备登录！"));
    }

    /** The corrections of a brush set, made again by the system (a rotation, the process brought back), show the wrong question again. */
    @Test
    public void recreatedCorrectionsShowTheirQuestionAgain() throws Exception {
        PkActivity pk = StudyApp.tile(PadTestSupport.home("zhangsan"), "PK赛", PkActivity.class);
        // Submits answer A to question b1 of set 951 as zhangsan, so the corrections screen has a
        // given answer to show.
        PadTestSupport.post("zhangsan", "App.Study.SubmitStudy", "sid", "951", "answertime", "30", "answerjson", "[{\"pid\":\"b1\",\"answerbody1\":\"A\"}]");
        ActivityController<BrushDingZhengDetailsActivity> redo = Robolectric.buildActivity(BrushDingZhengDetailsActivity.class,
                new Intent(pk, BrushDingZhengDetailsActivity.class).putExtra("sid", "951")).setup();
        PadTestSupport.until(() -> "A".contentEquals(((TextView) redo.get().findViewById(R.id.tv_answer)).getText())); // the answer given
        redo.recreate();
        // redo.get() is read again, because recreate() replaced the activity.
        PadTestSupport.until(() -> "A".contentEquals(((TextView) redo.get().findViewById(R.id.tv_answer)).getText()));
    }

    /** Taps the chapters in turn until one opens a room form that lists knowledge points. */
    private static PkCreateTrackActivity createScreenOfAChapterWithPoints(RecyclerView chapters) throws Exception {
        // Waits for the chapter list. For each chapter in turn, it scrolls it into view so its row
        // is laid out, taps it and then checks the form that opens.
        PadTestSupport.until(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() > 0);
        for (int i = 0; i < chapters.getAdapter().getItemCount(); i++) {
            chapters.scrollToPosition(i);
            PadTestSupport.idle();
            chapters.findViewHolderForAdapterPosition(i).itemView.performClick();
            PkCreateTrackActivity create = PadTestSupport.next(PkCreateTrackActivity.class);
            RecyclerView points = create.findViewById(R.id.recyclerview_pkcreate_track_activity);
            // Gives the form's point list at most 20 rounds of idle plus 50 ms, about one second,
            // to fill.
            for (int t = 0; t < 20 && points.getAdapter().getItemCount() == 0; t++) {
                PadTestSupport.idle();
                Thread.sleep(50);
            }
            if (points.getAdapter().getItemCount() > 0) {
                return create;
            }
            // Waits 700 ms before tapping the next chapter.
            Thread.sleep(700);
        }
        // Reached only when none of the chapters opened a form with knowledge points.
        throw new AssertionError("no chapter lists knowledge points");
    }
}
