package com.my.studenthdpad.content.works;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.TestPad;
import com.my.studenthdpad.content.activity.VideoClassActivity;
import com.my.studenthdpad.content.activity.VideoClassDetailActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Job 27: the micro-class books of a subject, a book's chapters, a video played and counted, behind
 * the paid-feature gate. The screen is opened as the home screen's "微课堂" tile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroClassTest {

    @Before
    public void setUp() throws Exception {
        TestPad.start();
    }

    @After
    public void tearDown() {
        TestPad.stop();
    }

    @Test
    public void anEntitledStudentPlaysAChapterVideoAndItIsCounted() throws Exception {
        TestPad.server.setEntitled("zhangsan", true);
        TestPad.login("zhangsan");
        VideoClassActivity classes = TestPad.open(VideoClassActivity.class);
        RecyclerView books = classes.findViewById(R.id.vclass_recyc);
        TestPad.until(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        WorksApp.tapRow(books, 0);
        VideoClassDetailActivity detail = TestPad.next(VideoClassDetailActivity.class);

        RecyclerView chapters = detail.findViewById(R.id.rv_video_list);
        TestPad.until(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() >= 3);
        WorksApp.tapRow(chapters, 2);
        TestPad.until(() -> "三角形的三边关系".contentEquals(((TextView) detail.findViewById(R.id.tv_top_title)).getText()));
        assertNotNull(((PlayerView) detail.findViewById(R.id.player_view)).getPlayer());
        TestPad.until(() -> viewCount() == 1);
    }

    @Test
    public void withoutThePaidFeatureTheBooksOpenNothing() throws Exception {
        TestPad.login("zhangsan");
        VideoClassActivity classes = TestPad.open(VideoClassActivity.class);
        RecyclerView books = classes.findViewById(R.id.vclass_recyc);
        TestPad.until(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        WorksApp.tapRow(books, 0);
        assertNull(TestPad.started());
    }

    private static int viewCount() {
        try {
            JsonElement tree = TestPad.post("zhangsan", "App.Video.GetVideoChapter", "bookid", "vb1");
            return tree.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("children").get(0)
                    .getAsJsonObject().getAsJsonArray("video").get(0).getAsJsonObject().get("cnt").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
