/*
 * Covers the micro-class screen with and without the paid feature. When zhangsan is entitled, the
 * first book opens its detail screen, and tapping the third chapter row sets the title and
 * attaches a player. The server's count for the first video of book vb1 must then reach 1. When
 * zhangsan is not entitled, tapping the first book launches nothing. Entitlement is set inside the
 * first test and not in setUp, so the second test runs without it.
 */
package com.my.studenthdpad.content.works;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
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
 * The micro-class books of a subject, a book's chapters, a video played and counted, behind
 * the paid-feature gate. The screen is opened as the home screen's "微课堂" tile opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MicroClassTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void anEntitledStudentPlaysAChapterVideoAndItIsCounted() throws Exception {
        // This is set before login, as the practice tests also do.
        PadTestSupport.server.setEntitled("zhangsan", true);
        PadTestSupport.login("zhangsan");
        VideoClassActivity classes = PadTestSupport.open(VideoClassActivity.class);
        RecyclerView books = classes.findViewById(R.id.vclass_recyc);
        PadTestSupport.until(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        WorksApp.tapRow(books, 0);
        VideoClassDetailActivity detail = PadTestSupport.next(VideoClassDetailActivity.class);

        RecyclerView chapters = detail.findViewById(R.id.rv_video_list);
        // The test waits for at least three chapter rows so that position 2 exists.
        PadTestSupport.until(() -> chapters.getAdapter() != null && chapters.getAdapter().getItemCount() >= 3);
        WorksApp.tapRow(chapters, 2);
        PadTestSupport.until(() -> "三角形的三边关系".contentEquals(((TextView) detail.findViewById(R.id.tv_top_title)).getText()));
        assertNotNull(((PlayerView) detail.findViewById(R.id.player_view)).getPlayer());
        // The count is polled because it reaches the server only after playback starts; requiring
        // exactly 1 also catches a video counted twice.
        PadTestSupport.until(() -> viewCount() == 1);
    }

    @Test
    public void withoutThePaidFeatureTheBooksOpenNothing() throws Exception {
        PadTestSupport.login("zhangsan");
        VideoClassActivity classes = PadTestSupport.open(VideoClassActivity.class);
        RecyclerView books = classes.findViewById(R.id.vclass_recyc);
        PadTestSupport.until(() -> books.getAdapter() != null && books.getAdapter().getItemCount() > 0);
        WorksApp.tapRow(books, 0);
        // started() returning null is taken to mean that the tap launched no screen.
        assertNull(PadTestSupport.started());
    }

    private static int viewCount() {
        try {
            JsonElement tree = PadTestSupport.post("zhangsan", "App.Video.GetVideoChapter", "bookid", "vb1");
            // Reads the path first node → children[0] → video[0] → cnt; a missing level or a wrong
            // JSON type throws here.
            return tree.getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("children").get(0)
                    .getAsJsonObject().getAsJsonArray("video").get(0).getAsJsonObject().get("cnt").getAsInt();
        } catch (Exception e) {
            // A failure to read the count is rethrown as an AssertionError instead of returning a
            // number.
            throw new AssertionError(e);
        }
    }
}
