/*
 * Robolectric tests that drive the student home screens end to end against a local platform server
 * that each test starts fresh. Setup starts the server and clears the static login and update
 * state in AppConfig, and teardown stops the server. Each test then walks a chain of screens: it
 * clicks through the Screens helpers, takes the intent the current activity started with next, and
 * builds the following activity from it with open. The tests use waitFor to poll until
 * asynchronous loads, pushes and server replies show up in the views.
 */
package com.my.studenthdpad.content.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.BrushSubjectActivity;
import com.my.studenthdpad.content.activity.ChatActivity;
import com.my.studenthdpad.content.activity.ErrorBookMainActivity;
import com.my.studenthdpad.content.activity.EvaluationActivity;
import com.my.studenthdpad.content.activity.InformationActivity;
import com.my.studenthdpad.content.activity.LearnReportActivity;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.PkActivity;
import com.my.studenthdpad.content.activity.SpecificInformationActivity;
import com.my.studenthdpad.content.activity.UserAfterclassZYActivity;
import com.my.studenthdpad.content.activity.VideoClassActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryMainActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryTimeTableActivity;
import com.my.studenthdpad.content.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static com.my.studenthdpad.content.home.Screens.click;
import static com.my.studenthdpad.content.home.Screens.clickRow;
import static com.my.studenthdpad.content.home.Screens.logInToHome;
import static com.my.studenthdpad.content.home.Screens.next;
import static com.my.studenthdpad.content.home.Screens.nextName;
import static com.my.studenthdpad.content.home.Screens.open;
import static com.my.studenthdpad.content.home.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home dashboard, messages and notices, the primary-school home and timetable. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test means messages, notices and deletions from one test cannot leak
        // into another.
        server = Screens.startServer();
        // AppConfig fields are static, so values set by an earlier test in the same JVM would
        // otherwise carry over; they are reset here before any screen is opened.
        AppConfig.token = "";
        AppConfig.isUpdating = false;
    }

    @After
    public void tearDown() {
        // Stopping the server here lets the next test's setUp start its own server cleanly.
        server.stop();
    }

    @Test
    public void homeShowsTodaysTasksAndBadgesAndOpensEveryTile() throws Exception {
        MainActivity home = logInToHome();
        final RecyclerView tasks = home.findViewById(R.id.main_recyc);
        // The task list and chart fill in after the login data arrives, so the test polls for them
        // instead of checking at once.
        waitFor(() -> tasks.getAdapter().getItemCount() > 0);
        final View chart = home.findViewById(R.id.activity_main_combinechart);
        waitFor(chart::isShown);

        // the teacher's message and notice come through the push path (platform, JPush channel, the app's receiver)
        waitFor(() -> server.reaches("zhangsan"));
        server.teacherMessage("201", "zhangsan", "请按时完成今天的作业。");
        server.notice("201", "zhangsan", "班级通知", "明天上午第一节课在多媒体教室上。");
        // Both badges must be visible together: the message count for the teacher message and the
        // tip count for the notice.
        waitFor(() -> home.findViewById(R.id.tv_information_num).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.tv_TipNumberView).getVisibility() == View.VISIBLE);

        // The list is indexed by tile position, so several tiles map to the same activity, as
        // positions 0, 2, 4 and 6 all do. The last entry is given as a plain class-name string and
        // is compared by name only.
        String[] opened = {UserAfterclassZYActivity.class.getName(), EvaluationActivity.class.getName(),
                UserAfterclassZYActivity.class.getName(), BrushSubjectActivity.class.getName(),
                UserAfterclassZYActivity.class.getName(), PkActivity.class.getName(),
                UserAfterclassZYActivity.class.getName(), ErrorBookMainActivity.class.getName(),
                VideoClassActivity.class.getName(), LearnReportActivity.class.getName(),
                "com.rentevio.smartclass.student.FileBrowser"};
        RecyclerView tiles = home.findViewById(R.id.activity_main_modules);
        for (int i = 0; i < opened.length; i++) {
            // For example, clicking tile 1 must start EvaluationActivity. nextName reads the most
            // recent intent that home started.
            clickRow(tiles, i);
            assertEquals(opened[i], nextName(home));
        }
    }

    @Test
    public void messagesOpenTheChatAndAReplyIsSent() throws Exception {
        MainActivity home = logInToHome();
        click(home, R.id.ll_xingxi);
        InformationActivity messages = open(InformationActivity.class, next(home, InformationActivity.class));
        clickRow((RecyclerView) messages.findViewById(R.id.mRv), 0);
        ChatActivity chat = open(ChatActivity.class, next(messages, ChatActivity.class));
        final RecyclerView talk = chat.findViewById(R.id.mRv);
        // The count must be above one before the test records it, so the chat history has finished
        // loading and a late load cannot be mistaken for the sent reply.
        waitFor(() -> talk.getAdapter().getItemCount() > 1);
        final int before = talk.getAdapter().getItemCount();
        ((EditText) chat.findViewById(R.id.sil_edt_input)).setText("收到，谢谢老师");
        click(chat, R.id.sil_ibtn_send);
        waitFor(() -> talk.getAdapter().getItemCount() > before);

        // Notices open through the same InformationActivity as messages, reached from a different
        // entry on home.
        click(home, R.id.rl_xiaoxitishi);
        InformationActivity notices = open(InformationActivity.class, next(home, InformationActivity.class));
        final RecyclerView list = notices.findViewById(R.id.mRv);
        clickRow(list, 0);
        SpecificInformationActivity notice = open(SpecificInformationActivity.class, next(notices, SpecificInformationActivity.class));
        final TextView text = notice.findViewById(R.id.tv_info);
        // The notice body is filled in asynchronously, so the test polls until it matches the text
        // the server serves for the first notice.
        waitFor(() -> text.getText().toString().equals("期中考试定于下周三举行，请做好复习。"));
        // The row that was clicked must show a delete control in the notices list; after deleting
        // it, the list is expected to hold exactly one row.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void primaryStudentLogsInToThePrimaryHomeWithItsTasksAndTimetable() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_username, "zhaoliu");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        PrimaryMainActivity primary = open(PrimaryMainActivity.class, next(login, PrimaryMainActivity.class));
        assertEquals("赵六", ((TextView) primary.findViewById(R.id.tvNickName)).getText().toString());
        click(primary, R.id.layout_remind_primarymain);
        InformationActivity tasks = open(InformationActivity.class, next(primary, InformationActivity.class));
        RecyclerView taskList = tasks.findViewById(R.id.mRv);
        clickRow(taskList, 0);
        // Unlike the notices list, a task row offers no delete control after it is clicked.
        assertFalse(taskList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).isShown());
        SpecificInformationActivity task = open(SpecificInformationActivity.class, next(tasks, SpecificInformationActivity.class));
        final TextView time = task.findViewById(R.id.tv_times);
        waitFor(() -> time.length() > 0);
        // A time formatted from a zero or missing epoch value would start with 1970, so this
        // checks that a real timestamp was shown.
        assertFalse(time.getText().toString().startsWith("1970"));
        click(primary, R.id.layout_kcb_primarymain);
        PrimaryTimeTableActivity table = open(PrimaryTimeTableActivity.class, next(primary, PrimaryTimeTableActivity.class));
        final WebView page = table.findViewById(R.id.webview_timetable);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // The timetable page must be loaded from the test server, which shows its address comes
        // from the configured server.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl()));
    }
}
