package com.my.studenthdpad.content.study;

import android.content.Intent;
import android.widget.EditText;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LearnChooseImgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** Job 24: a study note written on an error-book question and kept by the platform. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StudyApp.TABLET)
public class NotesTest {

    @Before
    public void setUp() throws Exception {
        StudyApp.start();
    }

    @After
    public void tearDown() {
        StudyApp.stop();
    }

    /**
     * The note editor as the error book's note tab opens it for question q7 (the tab shows only for
     * questions whose source the platform stand-in does not yet send in the screens' codes).
     */
    @Test
    public void writeANoteOnAnErrorBookQuestion() throws Exception {
        StudyApp.login("zhangsan");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LearnChooseImgActivity.class)
                .putExtra("subjectcd", "2").putExtra("quesid", "q7").putExtra("textInfo", "");
        LearnChooseImgActivity note = Robolectric.buildActivity(LearnChooseImgActivity.class, open).setup().get();
        ((EditText) note.findViewById(R.id.edittext_learnchoose_activity)).setText("三角形两边之和大于第三边");
        note.findViewById(R.id.ll_time).performClick();
        StudyApp.until(note::isFinishing);
        assertEquals("三角形两边之和大于第三边",
                StudyApp.post("zhangsan", "App.Wrong.GetNotes", "question_id", "q7").get("notetext").getAsString());
    }
}
