/*
 * Walks through the works library from the primary home. Confirming the "+" row's dialog with no
 * name must give the empty-name toast. The test then opens the 我的画作 folder, checks the 三角形
 * drawing, and moves it to the last folder choice, 外层目录. The server must then list it under folder
 * "0" and no longer under "1303". Back at the top level, the drawing is checked again and deleted.
 * Rows are found by their text, never by fixed positions, and the server checks reuse
 * DrawingTest.folderHolds.
 */
package com.my.studenthdpad.content.works;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.WorkShopMainActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryMainActivity;
import com.my.studenthdpad.content.dialog.ChooseWayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The works library from the primary home: an empty folder name refused, a checked drawing moved out of its folder, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class WorksLibraryTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void aCheckedDrawingIsMovedOutOfItsFolderAndDeleted() {
        PrimaryMainActivity primary = BookshelfTest.primaryHome("zhangsan");
        primary.findViewById(R.id.layout_zpk_primarymain).performClick();
        WorkShopMainActivity library = PadTestSupport.next(WorkShopMainActivity.class);
        RecyclerView mine = library.findViewById(R.id.recyclerview_mywork);
        // The list fills in after the screen opens, so the test waits until a "+" row can be
        // found.
        PadTestSupport.until(() -> row(mine, "+") >= 0);
        WorksApp.tapRow(mine, row(mine, "+"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseway_confirm).performClick();
        // The name field is never filled in, so confirming submits an empty name.
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        PadTestSupport.until(() -> row(mine, "我的画作") >= 0);
        WorksApp.tapRow(mine, row(mine, "我的画作"));
        PadTestSupport.until(() -> row(mine, "三角形") >= 0);

        check(mine, "三角形");
        library.findViewById(R.id.tvhead_move).performClick();
        PadTestSupport.until(() -> ShadowDialog.getLatestDialog() instanceof ChooseWayDialog);
        Spinner folders = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_chooseway);
        // The last folder choice is taken, and the assertion below requires it to be 外层目录.
        folders.setSelection(folders.getCount() - 1);
        PadTestSupport.idle();
        assertEquals("外层目录", folders.getSelectedItem());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseway_confirm).performClick();
        // Both conditions are polled together, so a copy left behind in 1303 keeps the wait going.
        PadTestSupport.until(() -> DrawingTest.folderHolds("0", "三角形") && !DrawingTest.folderHolds("1303", "三角形"));

        // Going back to the outer level is what makes the moved drawing appear as a row again.
        library.findViewById(R.id.img_left_mywork).performClick();
        PadTestSupport.until(() -> row(mine, "三角形") >= 0);
        check(mine, "三角形");
        library.findViewById(R.id.tvhead_delete).performClick();
        // The deletion takes effect only after its confirmation dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true_dialog).performClick();
        PadTestSupport.until(() -> !DrawingTest.folderHolds("0", "三角形"));
    }

    /** Long-presses the row showing this text and checks its box. */
    private static void check(RecyclerView list, String text) {
        // The long-press comes before the checkbox is set.
        list.findViewHolderForAdapterPosition(row(list, text)).itemView.performLongClick();
        // After idle() the row is found again, so the box is set on whichever holder shows the row
        // at that point.
        PadTestSupport.idle();
        ((CheckBox) list.findViewHolderForAdapterPosition(row(list, text)).itemView
                .findViewById(R.id.cb_event)).setChecked(true);
    }

    /** The position of the row showing this text, after laying the list out; -1 when none does. */
    private static int row(RecyclerView list, String text) {
        // A list with no adapter yet gives -1, which keeps the caller's until() polling.
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // The list is laid out again after each scroll so the holder for position i gets
            // bound; a position that is still not bound yields null, which the next check skips.
            WorksApp.layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // text() matches by containment and the first matching row wins, so "三角形" would also
            // match a row showing "我的三角形".
            if (holder != null && WorksApp.text(holder.itemView, text) != null) {
                return i;
            }
        }
        return -1;
    }
}
