/*
 * Calls presenters directly with request parameters built by ApiParams and records what they hand
 * back through small view callbacks, with a local PlatformServer answering. Each test logs in
 * through PadTestSupport.requestLogin or sets a bad token, calls the presenter, then idles the
 * main looper so callbacks posted to it run before the assertions. The report view tracks loading
 * state and the forced-logout signal; the subject view records list sizes per delivery to show
 * paging. The tests run under a plain Application set by @Config, so setUp prepares
 * ApplicationHelper itself.
 */
package com.my.studenthdpad.content.presenter2;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.DiscussListCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.StudentRecordCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.SubjectBookCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks.ZongheCallback;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.entry.DiscussListBean;
import com.my.studenthdpad.content.entry.StudentRecordBean;
import com.my.studenthdpad.content.entry.SubjectBookRsp;
import com.my.studenthdpad.content.entry.learnReport.ZongheBean;
import com.my.studenthdpad.content.presenter.DiscussListPresenter;
import com.my.studenthdpad.content.presenter.StudentRecordPresenter;
import com.my.studenthdpad.content.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The presenters of presenter2 post their service to the platform stand-in (through RemoteRequests
 * or a requester of data/) and hand the parsed bean to their view: the learning report, the
 * self-study subject list, a discussion task's posts and a competition task's ranking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlatformPresentersTest {
    private PlatformServer server;

    /** The report screen: what the presenter told it. */
    static class ReportView implements ZongheCallback {
        /**
         * Last bean delivered; stays null until onZonghe runs.
         */
        ZongheBean bean;
        boolean loading;
        /**
         * Stays true once loading has been shown, so a test can check that loading was both shown
         * and hidden by the end.
         */
        boolean everLoading;
        boolean kickedOut;

        @Override
        public void onZonghe(ZongheBean result) {
            bean = result;
        }

        @Override
        public void showLoading() {
            loading = true;
            everLoading = true;
        }

        @Override
        public void hideLoading() {
            loading = false;
        }

        @Override
        public void showKickedOutDialog() {
            kickedOut = true;
        }

        @Override
        public Activity getActivity() {
            // Returns null; these tests call the presenters with no activity behind the view.
            return null;
        }
    }

    /** The subject list: how long the list was at each delivery. */
    static class SubjectsView implements SubjectBookCallback {
        /**
         * One entry per delivery, holding the list's length at that moment.
         */
        final List<Integer> sizes = new ArrayList<>();

        @Override
        public void onSubjectBookList(List<SubjectBookRsp.DataEntity> result) {
            sizes.add(result.size());
        }

        @Override
        public Activity getActivity() {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // With the plain Application from @Config, the app's helper is initialised here with the
        // test application before any presenter runs.
        ApplicationHelper.getInstance(RuntimeEnvironment.getApplication());
        server = PadTestSupport.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportReachesTheViewAfterLogin() {
        PadTestSupport.requestLogin("zhangsan");
        ReportView view = new ReportView();

        new OverallReportPresenter(view).onMapResult(true, ApiParams.buildZongheReport(1));
        // Idles the main looper so results posted back to it reach the view before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(view.bean);
        assertEquals(200, view.bean.getRet());
        // The report's data is a link on the local server, checked by prefix against its base URL.
        assertTrue(view.bean.getData(), view.bean.getData().startsWith(server.baseUrl()));
        assertTrue(view.everLoading && !view.loading);
        assertTrue(!view.kickedOut);
    }

    @Test
    public void staleTokenShowsTheForcedLogout() {
        // A token the server does not know: it answers ret 411 with null data, and the view must
        // get the forced-logout call with loading hidden again.
        AppConfig.token = "expired";
        ReportView view = new ReportView();

        new OverallReportPresenter(view).onMapResult(true, ApiParams.buildZongheReport(1));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(411, view.bean.getRet());
        assertNull(view.bean.getData());
        assertTrue(view.kickedOut);
        assertTrue(!view.loading);
    }

    @Test
    public void subjectListKeepsEveryPageUntilARefresh() {
        PadTestSupport.requestLogin("zhangsan");
        SubjectsView view = new SubjectsView();
        SubjectBookPresenter presenter = new SubjectBookPresenter(view);

        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
        shadowOf(Looper.getMainLooper()).idle();
        // false adds the next page to what was already delivered, so the second size is twice the
        // first; the third call, with true, starts over. With a page of 5 rows the sizes read 5,
        // 10, 5.
        presenter.onMapResult(false, ApiParams.buildKnowledgeList());
        shadowOf(Looper.getMainLooper()).idle();
        presenter.onMapResult(true, ApiParams.buildKnowledgeList());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, view.sizes.size());
        int page = view.sizes.get(0);
        assertTrue(page > 0);
        assertEquals(2 * page, (int) view.sizes.get(1));
        assertEquals(page, (int) view.sizes.get(2));
    }

    @Test
    public void discussionPostsReachTheViewWithTheirComments() {
        PadTestSupport.requestLogin("zhangsan");
        final DiscussListBean[] got = new DiscussListBean[1];
        DiscussListCallback view = new DiscussListCallback() {
            @Override public void onDiscussList(DiscussListBean result) { got[0] = result; }
            @Override public Activity getActivity() { return null; }
        };

        new DiscussListPresenter(view).requestDiscussList(ApiParams.buildStuDiscuss("305", "1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(200, got[0].getRet());
        assertEquals(1, got[0].getData().size());
        DiscussListBean.DiscussBean post = got[0].getData().get(0);
        assertEquals("李四", post.getRealname());
        // Picture paths come back as links under the server's base URL.
        assertTrue(post.getPics().get(0).startsWith(server.baseUrl()));
        // Each post carries its comments with the commenter's name and text.
        assertEquals("举例很好！", post.getComment().get(0).getContent());
        assertEquals("王五", post.getComment().get(0).getRealname());
    }

    @Test
    public void competitionRankingPutsTheBestScoreFirst() {
        PadTestSupport.requestLogin("zhangsan");
        final StudentRecordBean[] got = new StudentRecordBean[1];
        StudentRecordCallback view = new StudentRecordCallback() {
            @Override public void onStudentRecord(StudentRecordBean result) { got[0] = result; }
            @Override public Activity getActivity() { return null; }
        };

        new StudentRecordPresenter(view).loadStudentRecord(ApiParams.buildPkRank("9306"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(200, got[0].getRet());
        // Two ranked entries: the first holds rank 1 with the best score, the second rank 2.
        assertEquals(2, got[0].getData().size());
        StudentRecordBean.DataBean first = got[0].getData().get(0);
        assertEquals("李四", first.getRealname());
        assertEquals(1, first.getRank());
        assertEquals("10", first.getSum_score());
        assertEquals(2, got[0].getData().get(1).getRank());
    }
}
