/*
 * Tests the chapter diagnosis screens under Robolectric, with zhangsan made entitled on the test
 * server before each test. One test follows the first knowledge point to the answer screen and
 * checks the extras it is given. Another seeds a past diagnosis by a direct GetQuesList2 post,
 * then goes from EvaluationActivity to the record list, the report web view and the supplementary
 * plan. The last checks that the self-diagnosis list survives recreation.
 */
package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.AnalysisRecordActivity;
import com.my.studenthdpad.content.activity.EvaluationActivity;
import com.my.studenthdpad.content.activity.UserZDOneselfActivity;
import com.my.studenthdpad.content.activity.answeranalysis.AnswerAnalysisActivity;
import com.my.studenthdpad.content.activity.evaluationreport.BrushAnswerPiGaiOverNewActivity;
import com.my.studenthdpad.content.activity.evaluationreport.SupplementaryStudyPlanActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intelligent diagnosis of a chapter, and the report of a past one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class DiagnosisTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
        // Entitlement is set before any test logs in, so every screen here opens past the paid
        // gate.
        PadTestSupport.server.setEntitled("zhangsan", true);
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void diagnoseTheKnowledgePointsOfAChapter() throws Exception {
        PadTestSupport.login("zhangsan");
        EvaluationActivity diagnosis = PadTestSupport.open(EvaluationActivity.class);
        Intent answer = StudyApp.answerFirstPoint(diagnosis);
        assertEquals(AnswerAfterclassZYActivity.class.getName(), answer.getComponent().getClassName());
        // The answer screen gets these two extras as fixed codes; the test pins their exact
        // values.
        assertEquals("xqcp", answer.getStringExtra("wherefrom"));
        assertEquals("xqcp1", answer.getStringExtra("mytype"));
    }

    @Test
    public void reportOfAPastDiagnosis() throws Exception {
        // Seeds the record the list shows: subject 1, chapter 111 and knowledge point k1, which
        // the plan later hands on as knowledgeId.
        PadTestSupport.post("zhangsan", "App.Evaluate.GetQuesList2", "subjectcd", "1", "chapterid", "111", "knowIds", "k1", "source", "1");
        PadTestSupport.login("zhangsan");
        EvaluationActivity diagnosis = PadTestSupport.open(EvaluationActivity.class);
        // ll_record opens the list of past diagnoses.
        diagnosis.findViewById(R.id.ll_record).performClick();
        AnalysisRecordActivity records = PadTestSupport.next(AnalysisRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.mRv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_evaluation_history_tv_look).performClick();
        BrushAnswerPiGaiOverNewActivity report = PadTestSupport.next(BrushAnswerPiGaiOverNewActivity.class);

        String url = shadowOf((WebView) report.findViewById(R.id.pigai_over_new_webview)).getLastLoadedUrl();
        // The report's page must come from the test server's base URL, so the web view loads the
        // server's content; the URL is also the failure message.
        assertTrue(url, url.startsWith(PadTestSupport.server.baseUrl()));

        // The same first record row, still held from the list screen, also has the plan link.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_evaluation_history_tv_bxfa).performClick();
        SupplementaryStudyPlanActivity plan = PadTestSupport.next(SupplementaryStudyPlanActivity.class);
        RecyclerView points = plan.findViewById(R.id.rv_sheet);
        // Waits until the plan has loaded its one knowledge point, then idles so that row is laid
        // out before it is read.
        PadTestSupport.until(() -> points.getAdapter().getItemCount() == 1);
        PadTestSupport.idle();
        View unmastered = points.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_sheetRow2);
        unmastered.performClick();
        Intent practise = PadTestSupport.started();
        assertEquals(AnswerAnalysisActivity.class.getName(), practise.getComponent().getClassName());
        // k1 is the point seeded above, handed through to the practice screen.
        assertEquals("k1", practise.getStringExtra("knowledgeId"));
    }

    /** The self-diagnosis screen made again by the system (a rotation) lists its knowledge points again. */
    @Test
    public void recreatedSelfDiagnosisListsItsPointsAgain() throws Exception {
        PadTestSupport.login("zhangsan");
        ActivityController<UserZDOneselfActivity> diagnosis = Robolectric.buildActivity(UserZDOneselfActivity.class).setup();
        // Both waits read diagnosis.get() inside the lambda, because recreate() swaps in a new
        // activity instance and a captured reference would still point at the old one.
        PadTestSupport.until(() -> StudyApp.withText(diagnosis.get().getWindow().getDecorView(), "三角形三边关系") != null);
        diagnosis.recreate();
        PadTestSupport.until(() -> StudyApp.withText(diagnosis.get().getWindow().getDecorView(), "三角形三边关系") != null);
    }
}
