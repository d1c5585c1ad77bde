package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.PkActivity;
import com.my.studenthdpad.content.activity.PkWaitingStartActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.dialog.EditTrackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 22: PK contests, joined by room code, behind the paid-feature gate. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class PkTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        StudyApp.stop();
    }

    private String roomOfLisi() throws Exception {
        StudyApp.server.setEntitled("lisi", true);
        return StudyApp.post("lisi", "App.Pk.CreateMatch", "subjectcd", "2", "knowIds", "", "chapterid", "",
                "count", "5", "answertime", "10").get("roomnum").getAsString();
    }

    /** Joins lisi's room from the PK screen's join icon and waits in it. */
    private PkWaitingStartActivity join(String room) throws Exception {
        StudyApp.login("zhangsan");
        PkActivity pk = StudyApp.open(PkActivity.class);
        pk.findViewById(R.id.iv_joinRoom).performClick();
        StudyApp.typeInDialog(R.id.edit_tracknum_dialog, room, R.id.tv_true_dialog);
        return StudyApp.next(PkWaitingStartActivity.class);
    }

    @Test
    public void newUserSeesTheGateAndCannotJoin() throws Exception {
        String room = roomOfLisi();
        PkActivity pk = StudyApp.tile(StudyApp.home("zhangsan"), "PK赛", PkActivity.class);
        assertTrue(StudyApp.dialogShows("该功能为会员功能，请开通后使用"));
        pk.findViewById(R.id.iv_joinRoom).performClick();
        StudyApp.idle();
        assertFalse(StudyApp.dialogShown(EditTrackDialog.class));
        assertNull(StudyApp.nextScreen());
    }

    @Test
    public void joinByCodeWaitAndPlayWhenTheCreatorStarts() throws Exception {
        String room = roomOfLisi();
        StudyApp.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        assertEquals("赛道编号：" + room, ((TextView) waiting.findViewById(R.id.tv_title_pkwaiting_activity)).getText().toString());
        assertEquals("当前人数：2人", ((TextView) waiting.findViewById(R.id.tv_nowpersonnum_pkwaiting_activity)).getText().toString());

        StudyApp.post("lisi", "App.Pk.StartPkMatch", "roomnum", room);
        StudyApp.seconds(2);
        Intent play = StudyApp.started();
        assertEquals(AnswerAfterclassZYActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("pksai", play.getStringExtra("wherefrom"));
        assertEquals(room, play.getStringExtra("mtracknum"));
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void roomClosesForAJoinerWhenTheCreatorLeaves() throws Exception {
        String room = roomOfLisi();
        StudyApp.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        StudyApp.post("lisi", "App.Pk.LeaveMatch", "roomnum", room);
        StudyApp.seconds(2);
        assertTrue(waiting.isFinishing());
        assertNull(StudyApp.nextScreen());
    }

    @Test
    public void startPushOpensThePlayScreenOnce() throws Exception {
        String room = roomOfLisi();
        StudyApp.server.setEntitled("zhangsan", true);
        PkWaitingStartActivity waiting = join(room);
        push("101");
        push("102");
        StudyApp.post("lisi", "App.Pk.StartPkMatch", "roomnum", room);
        StudyApp.seconds(2);
        assertEquals("pksai", StudyApp.started().getStringExtra("wherefrom"));
        assertNull(StudyApp.nextScreen());
        assertTrue(waiting.isFinishing());
    }

    /** What the push stand-in hands on for the PK codes. */
    private static void push(String code) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION").putExtra("message", code));
        StudyApp.idle();
    }
}
