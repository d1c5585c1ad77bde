/*
 * Drives one daily-practice run from start to history on a tablet-sized screen. setUp starts the
 * study support and marks zhangsan entitled. The test then logs in, opens the practice screen,
 * picks the first knowledge point and answers two questions through the StudyApp helpers, and
 * confirms the submission. It follows the result screen into the analysis. The practice screen
 * object from the start is kept, and the test taps its record button last to reach the history
 * list.
 */
package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.AnalysisRecordActivity;
import com.my.studenthdpad.content.activity.BrushSubjectActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiDetailActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Daily practice: a chapter's knowledge point answered and submitted, its result and analysis, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class PracticeTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
        // Entitlement is set here so that it is already in place when the test logs in.
        PadTestSupport.server.setEntitled("zhangsan", true);
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void answerAPracticeSetAndSeeItsResultAnalysisAndHistory() throws Exception {
        PadTestSupport.login("zhangsan");
        BrushSubjectActivity practice = PadTestSupport.open(BrushSubjectActivity.class);
        // The helper returns the answer screen's intent instead of a started screen, so its target
        // class and its wherefrom extra can be checked before the screen is built.
        Intent answer = StudyApp.answerFirstPoint(practice);
        assertEquals(AnswerAfterclassZYActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("ririqing", answer.getStringExtra("wherefrom"));

        // The screen is built from the captured intent, so it receives the same extras that were
        // checked above.
        AnswerAfterclassZYActivity questions = Robolectric.buildActivity(AnswerAfterclassZYActivity.class, answer).setup().get();
        // The 2 is the question count that the pager adapter must reach before each page is
        // ticked; the helper leaves the confirmation dialog open for the next check.
        StudyApp.answerAndSubmit(questions, 2);
        assertTrue(StudyApp.dialogShows("您确定要提交吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();

        BrushAnswerPiGaiDetailActivity result = PadTestSupport.next(BrushAnswerPiGaiDetailActivity.class);
        assertEquals("章节：11.1 与三角形有关的线段", ((TextView) result.findViewById(R.id.tv_chaptername)).getText().toString());
        assertNotNull(StudyApp.withText(result.findViewById(R.id.rv__brushpigai_activity), "练习"));
        result.findViewById(R.id.tv_gojiexi).performClick();
        AnalysisActivity analysis = PadTestSupport.next(AnalysisActivity.class);
        // The counter is polled until its text is exactly "/2", which matches the two questions
        // answered.
        PadTestSupport.until(() -> "/2".contentEquals(((TextView) analysis.findViewById(R.id.btn_nums)).getText()));
        assertNotNull(StudyApp.withText(analysis.findViewById(R.id.tablayout_difficult), "题目解析"));

        // This reuses the practice screen opened at the start, so the history is reached from the
        // same instance.
        practice.findViewById(R.id.ll_record).performClick();
        AnalysisRecordActivity history = PadTestSupport.next(AnalysisRecordActivity.class);
        RecyclerView rows = history.findViewById(R.id.mRv);
        assertEquals("数学日日清", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }
}
