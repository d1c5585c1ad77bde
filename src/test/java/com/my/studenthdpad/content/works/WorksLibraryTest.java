package com.my.studenthdpad.content.works;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.WorkShopMainActivity;
import com.my.studenthdpad.content.activity.primary.PrimaryMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: the works library from the primary home: a checked drawing deleted. */
@RunWith(RobolectricTestRunner.class)
public class WorksLibraryTest {

    @Before
    public void setUp() throws Exception {
        WorksApp.start();
    }

    @After
    public void tearDown() {
        WorksApp.stop();
    }

    @Test
    public void aCheckedDrawingIsDeleted() {
        PrimaryMainActivity primary = BookshelfTest.primaryHome("zhangsan");
        primary.findViewById(R.id.layout_zpk_primarymain).performClick();
        WorkShopMainActivity library = WorksApp.next(WorkShopMainActivity.class);
        RecyclerView mine = library.findViewById(R.id.recyclerview_mywork);
        WorksApp.until(() -> row(mine, "我的画作") >= 0);
        WorksApp.tapRow(mine, row(mine, "我的画作"));
        WorksApp.until(() -> row(mine, "三角形") >= 0);

        mine.findViewHolderForAdapterPosition(row(mine, "三角形")).itemView.performLongClick();
        WorksApp.idle();
        ((CheckBox) mine.findViewHolderForAdapterPosition(row(mine, "三角形")).itemView
                .findViewById(R.id.cb_event)).setChecked(true);
        library.findViewById(R.id.tvhead_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true_dialog).performClick();
        WorksApp.until(() -> !DrawingTest.folderHolds("1303", "三角形"));
    }

    /** The position of the row showing this text, after laying the list out; -1 when none does. */
    private static int row(RecyclerView list, String text) {
        if (list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            WorksApp.layout(list);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && WorksApp.text(holder.itemView, text) != null) {
                return i;
            }
        }
        return -1;
    }
}
