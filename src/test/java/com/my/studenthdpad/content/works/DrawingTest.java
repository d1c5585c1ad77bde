package com.my.studenthdpad.content.works;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.DrawBoardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new drawing on the board, saved and uploaded into a folder of the works library. The
 * board is opened as the library's "创作" item opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    @Before
    public void setUp() throws Exception {
        PadTestSupport.start();
    }

    @After
    public void tearDown() {
        PadTestSupport.stop();
    }

    @Test
    public void aNewDrawingIsSavedIntoAFolder() {
        PadTestSupport.login("zhangsan");
        DrawBoardActivity board = PadTestSupport.open(DrawBoardActivity.class);
        board.findViewById(R.id.ll_record).performClick();
        PadTestSupport.idle();

        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.et_chooseway_name)).setText("我的三角形");
        Spinner folders = save.findViewById(R.id.spinner_chooseway);
        for (int i = 0; i < folders.getCount(); i++) {
            if ("我的画作".equals(folders.getItemAtPosition(i))) {
                folders.setSelection(i);
            }
        }
        PadTestSupport.idle();
        save.findViewById(R.id.tv_chooseway_confirm).performClick();
        PadTestSupport.until(board::isFinishing);
        PadTestSupport.until(() -> folderHolds("1303", "我的三角形"));
    }

    static boolean folderHolds(String folderId, String title) {
        try {
            JsonElement files = PadTestSupport.post("zhangsan", "App.Knowledge.GetNetFileList", "type", "2", "pid", folderId);
            return files.toString().contains("\"" + title + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
