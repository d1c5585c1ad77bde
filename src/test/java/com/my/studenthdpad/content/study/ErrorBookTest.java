/*
 * Tests the error book and its recycle bin under Robolectric. After the book opens for zhangsan's
 * first subject, the seeded data shows one wrong question, on the knowledge point 三角形内角和, and one
 * question already in the bin. Server counts fetched through count() are checked before and after
 * each move between book and bin. Other tests redo a question through to its analysis, recreate
 * the book screen and delete from the bin for good.
 */
package com.my.studenthdpad.content.study;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.AnalysisActivity;
import com.my.studenthdpad.content.activity.ErrorBookActivity;
import com.my.studenthdpad.content.activity.ErrorBookMainActivity;
import com.my.studenthdpad.content.activity.ErrorRecycleBinActivity;
import com.my.studenthdpad.content.activity.brushanswer.BrushAnswerPiGaiDetailActivity;
import com.my.studenthdpad.content.answerTest.AnswerTiJiaoActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;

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

/** The error book by subject (a question with its knowledge point's name), its recycle bin, and recovering a question from it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class ErrorBookTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    /**
     * Posts the given list service for subject 1, page 1, as zhangsan and reads wrongcount from
     * the JSON reply. The assertions therefore check server state, not what the screen happens to
     * show.
     */
    private static int count(String service) throws Exception {
        return PadTestSupport.post("zhangsan", service, "subjectcd", "1", "p", "1").getAsJsonObject().get("wrongcount").getAsInt();
    }

    /**
     * Presses the confirm button of the most recently shown dialog, then idles so the work the
     * confirmation starts runs before the next count.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_true_dialog).performClick();
        PadTestSupport.idle();
    }

    @Test
    public void recycleAQuestionAndRecoverIt() throws Exception {
        PadTestSupport.login("zhangsan");
        ErrorBookMainActivity subjects = PadTestSupport.open(ErrorBookMainActivity.class);
        RecyclerView rows = subjects.findViewById(R.id.recycler_errbookmain);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ErrorBookActivity book = PadTestSupport.next(ErrorBookActivity.class);
        // Waits for the knowledge point's name, so the question list has loaded before anything on
        // it is tapped.
        PadTestSupport.until(() -> StudyApp.withText(book.getWindow().getDecorView(), "三角形内角和") != null);
        assertEquals(1, count("App.Wrong.GetWrongQuestion"));

        // Tapping ll_checktitle_errorbook_fragment and confirming moves the one question to the
        // bin: the book goes from 1 to 0 and the bin from 1 to 2.
        book.findViewById(R.id.ll_checktitle_errorbook_fragment).performClick();
        confirm();
        assertEquals(0, count("App.Wrong.GetWrongQuestion"));
        assertEquals(2, count("App.Wrong.GetRecycle"));

        // The same icon id opens the bin from the book and, inside the bin, recovers a question.
        // After the recovery the book is back to 1 and the bin back to 1.
        book.findViewById(R.id.image_showmsg_errrorbook_activity).performClick();
        ErrorRecycleBinActivity bin = PadTestSupport.next(ErrorRecycleBinActivity.class);
        bin.findViewById(R.id.image_showmsg_errrorbook_activity).performClick();
        confirm();
        assertEquals(1, count("App.Wrong.GetWrongQuestion"));
        assertEquals(1, count("App.Wrong.GetRecycle"));
    }

    /** A redone question (no set id) has its result's analysis loaded by the question's id. */
    @Test
    public void redoneQuestionOpensItsAnalysis() throws Exception {
        PadTestSupport.login("zhangsan");
        ErrorBookMainActivity subjects = PadTestSupport.open(ErrorBookMainActivity.class);
        ((RecyclerView) subjects.findViewById(R.id.recycler_errbookmain)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ErrorBookActivity book = PadTestSupport.next(ErrorBookActivity.class);
        PadTestSupport.until(() -> StudyApp.withText(book.getWindow().getDecorView(), "三角形内角和") != null);
        book.findViewById(R.id.tv_cuotichongzuo_errbook_fragment).performClick();
        AnswerAfterclassZYActivity redo = PadTestSupport.next(AnswerAfterclassZYActivity.class);
        Intent sheet = null;
        // Taps next at most three times and stops at the first screen started, which is the answer
        // sheet.
        for (int i = 0; i < 3 && sheet == null; i++) {
            redo.findViewById(R.id.btn_next).performClick();
            sheet = PadTestSupport.started();
        }
        // Builds the sheet from the started intent so it gets the redo's extras, then submits with
        // tv_goCommit.
        Robolectric.buildActivity(AnswerTiJiaoActivity.class, sheet).setup().get().findViewById(R.id.tv_goCommit).performClick();
        PadTestSupport.idle();
        // Goes on past the timer dialog that the submission raises.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_timer_dialog_proceed).performClick();
        PadTestSupport.next(BrushAnswerPiGaiDetailActivity.class).findViewById(R.id.tv_gojiexi).performClick();
        AnalysisActivity analysis = PadTestSupport.next(AnalysisActivity.class);
        // The analysis counter showing "/1" means one question's analysis was loaded, looked up by
        // the question's id because a redo has no set id.
        PadTestSupport.until(() -> "/1".contentEquals(((TextView) analysis.findViewById(R.id.btn_nums)).getText()));
    }

    /** The error book made again by the system (a rotation, the process brought back) loads its questions again. */
    @Test
    public void recreatedBookLoadsItsQuestionsAgain() throws Exception {
        PadTestSupport.login("zhangsan");
        ErrorBookMainActivity subjects = PadTestSupport.open(ErrorBookMainActivity.class);
        ((RecyclerView) subjects.findViewById(R.id.recycler_errbookmain)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Built from the started intent instead of through next(), so the controller can recreate
        // this same screen.
        ActivityController<ErrorBookActivity> book = Robolectric.buildActivity(ErrorBookActivity.class, PadTestSupport.started()).setup();
        PadTestSupport.until(() -> StudyApp.withText(book.get().getWindow().getDecorView(), "三角形内角和") != null);
        book.recreate();
        // After recreation the position text reads "当前题序：1/1", showing the one question was loaded
        // again; the lambda reads book.get() anew because recreate() replaces the instance.
        PadTestSupport.until(() -> StudyApp.withText(book.get().getWindow().getDecorView(), "当前题序：1/1") != null);
    }

    @Test
    public void deleteFromTheBinDropsTheQuestionForGood() throws Exception {
        PadTestSupport.login("zhangsan");
        ErrorBookMainActivity subjects = PadTestSupport.open(ErrorBookMainActivity.class);
        ((RecyclerView) subjects.findViewById(R.id.recycler_errbookmain)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ErrorBookActivity book = PadTestSupport.next(ErrorBookActivity.class);
        book.findViewById(R.id.image_showmsg_errrorbook_activity).performClick();
        ErrorRecycleBinActivity bin = PadTestSupport.next(ErrorRecycleBinActivity.class);
        // The garbage icon deletes from the bin; once confirmed the bin drops from 1 to 0, while
        // the book keeps its 1.
        bin.findViewById(R.id.image_garbage_errrorbook_activity).performClick();
        confirm();
        assertEquals(0, count("App.Wrong.GetRecycle"));
        assertEquals(1, count("App.Wrong.GetWrongQuestion"));
    }
}
