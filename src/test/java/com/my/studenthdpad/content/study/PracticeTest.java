package com.my.studenthdpad.content.study;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.AnalysisRecordActivity;
import com.my.studenthdpad.content.activity.BrushSubjectActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiDetailActivity;
import com.my.studenthdpad.content.answerTest.AnswerTiJiaoActivity;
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

/** Job 21: daily practice: a chapter's knowledge point answered and submitted, its result and analysis, the history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class PracticeTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
        StudyApp.server.setEntitled("zhangsan", true);
    }

    @After
    public void tearDown() {
        StudyApp.stop();
    }

    @Test
    public void answerAPracticeSetAndSeeItsResultAnalysisAndHistory() throws Exception {
        StudyApp.login("zhangsan");
        BrushSubjectActivity practice = StudyApp.open(BrushSubjectActivity.class);
        Intent answer = StudyApp.answerFirstPoint(practice);
        assertEquals(AnswerAfterclassZYActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("ririqing", answer.getStringExtra("wherefrom"));

        AnswerAfterclassZYActivity questions = Robolectric.buildActivity(AnswerAfterclassZYActivity.class, answer).setup().get();
        ViewPager pages = questions.findViewById(R.id.vp_answer);
        StudyApp.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        assertEquals(2, pages.getAdapter().getCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            tick(pages.getChildAt(i)).performClick();
        }
        Intent submit = null;
        for (int i = 0; i < 3 && submit == null; i++) {
            questions.findViewById(R.id.btn_next).performClick();
            StudyApp.idle();
            submit = StudyApp.nextScreen();
        }
        AnswerTiJiaoActivity sheet = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        StudyApp.idle();
        sheet.findViewById(R.id.tv_goCommit).performClick();
        StudyApp.idle();
        assertTrue(StudyApp.dialogShows("您确定要提交吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();

        BrushAnswerPiGaiDetailActivity result = StudyApp.next(BrushAnswerPiGaiDetailActivity.class);
        assertEquals("章节：11.1 与三角形有关的线段", ((TextView) result.findViewById(R.id.tv_chaptername)).getText().toString());
        assertNotNull(StudyApp.withText(result.findViewById(R.id.rv__brushpigai_activity), "练习"));
        result.findViewById(R.id.tv_gojiexi).performClick();
        AnalysisActivity analysis = StudyApp.next(AnalysisActivity.class);
        StudyApp.until(() -> "/2".contentEquals(((TextView) analysis.findViewById(R.id.btn_nums)).getText()));
        assertNotNull(StudyApp.withText(analysis.findViewById(R.id.tablayout_difficult), "题目解析"));

        practice.findViewById(R.id.ll_record).performClick();
        AnalysisRecordActivity history = StudyApp.next(AnalysisRecordActivity.class);
        RecyclerView rows = history.findViewById(R.id.mRv);
        assertEquals("数学日日清", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }

    /** What the student ticks on a question: its first choice, or "right" on a true/false question. */
    static View tick(View page) {
        return page.findViewById(R.id.rl_duiCuo).isShown() ? page.findViewById(R.id.cb_CheckBox_Dui)
                : ((ViewGroup) page.findViewById(R.id.lv_options1)).getChildAt(0);
    }

}
