/*
 * Drives the demo quiz screens under Robolectric on the tablet qualifiers, with zhangsan logged in
 * before each test and the support stopped after it. The first test walks UserSTQuestionActivity's
 * guards in order, first the question and then the difficulty, and only then checks that
 * AnswerActivity is started. The second answers one question in AnswerActivity and reads the
 * summary dialog.
 */
package com.my.studenthdpad.content.study;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.UserSTQuestionActivity;
import com.my.studenthdpad.content.answerTest.AnswerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The demo quiz (nothing in the app opens it): pick a question and a difficulty, then answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class DemoQuizTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
        PadTestSupport.login("zhangsan");
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void chooseAQuestionAndADifficultyThenAnswer() throws Exception {
        UserSTQuestionActivity quiz = Robolectric.buildActivity(UserSTQuestionActivity.class).setup().get();
        // Lets pending work run so the question list has laid out its first row;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        PadTestSupport.idle();
        quiz.findViewById(R.id.bt_shuati).performClick();
        // With nothing chosen, the start button only shows the "choose a question first" toast.
        assertEquals("请先选择题目", ShadowToast.getTextOfLatestToast());

        RecyclerView questions = quiz.findViewById(R.id.rv_list);
        View row = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("三角形三边关系", ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString());
        row.performClick();
        PadTestSupport.idle();
        quiz.findViewById(R.id.bt_shuati).performClick();
        // Once a question is picked, the guard moves on to the difficulty.
        assertEquals("请选择难度", ShadowToast.getTextOfLatestToast());

        // Choosing iv_StarsThree gives the difficulty, so the next tap passes both guards.
        quiz.findViewById(R.id.iv_StarsThree).performClick();
        quiz.findViewById(R.id.bt_shuati).performClick();
        assertEquals(AnswerActivity.class.getName(), PadTestSupport.started().getComponent().getClassName());
    }

    /** Answering the first question and going on past the last: the summary counts the four skipped ones as not done. */
    @Test
    public void skippedQuestionsAreCountedAsNotDone() throws Exception {
        AnswerActivity quiz = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        quiz.findViewById(R.id.rb_option_a).performClick();
        // Five taps of next, idling after each so the screen settles before the following tap; the
        // summary counts five questions with four not done, since only the first got an answer.
        for (int i = 0; i < 5; i++) {
            quiz.findViewById(R.id.btn_next).performClick();
            PadTestSupport.idle();
        }
        assertTrue(StudyApp.dialogShows("共5道题，还剩4道题未做"));
    }
}
