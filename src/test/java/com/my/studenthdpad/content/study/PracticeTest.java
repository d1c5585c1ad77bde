package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.AnalysisRecordActivity;
import com.my.studenthdpad.content.activity.BrushSubjectActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Job 21: daily practice, a chapter's knowledge points to answer, and the practice history. */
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
    public void practiseAChapterAndSeeTheHistory() throws Exception {
        StudyApp.login("zhangsan");
        BrushSubjectActivity practice = StudyApp.open(BrushSubjectActivity.class);
        Intent answer = StudyApp.answerFirstPoint(practice);
        assertEquals(AnswerAfterclassZYActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("ririqing", answer.getStringExtra("wherefrom"));

        practice.findViewById(R.id.ll_record).performClick();
        AnalysisRecordActivity history = StudyApp.next(AnalysisRecordActivity.class);
        RecyclerView rows = history.findViewById(R.id.mRv);
        assertEquals("数学日日清", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());
    }
}
