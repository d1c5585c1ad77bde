package com.my.studenthdpad.content.works;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.DrawBoardActivity;
import com.rentevio.drawing.DrawingPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    /** A drawing the gateway refuses says the upload failed (the board keeps the saved file for the next try), and a tool tapped afterwards does not crash the screen. */
    @Test
    public void aDrawingRefusedByTheGatewaySaysSo() throws Exception {
        PadTestSupport.login("zhangsan");
        DrawBoardActivity board = PadTestSupport.open(DrawBoardActivity.class);
        board.findViewById(R.id.ll_record).performClick();
        PadTestSupport.idle();
        HttpServer gateway = PadTestSupport.refusingGateway();
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_chooseway_confirm).performClick();
            PadTestSupport.until(() -> ShadowToast.showedToast("上传失败"));
            board.findViewById(R.id.linear_pen_drawbpard).performClick(); // the board was let go on confirm
            PadTestSupport.idle(); // ButterKnife's click debounce is let go on the main looper
        } finally {
            gateway.stop(0);
        }
    }

    /** The drawing player replays a collected track to its end; once it is closed, it leaves nothing running on the main thread. */
    @Test
    public void drawingPlayerStopsUpdatingOnceClosed() throws Exception {
        File track = File.createTempFile("whiteboard", ".json");
        Files.write(track.toPath(), ("{\"background\":\"#FFFFFFFF\",\"startPTS\":0,\"duration\":2000,\"steps\":[{\"action\":\"Draw\","
                + "\"pts\":100,\"size\":0.01,\"color\":\"#FF000000\",\"points\":[{\"x\":0.1,\"y\":0.1,\"pts\":100},"
                + "{\"x\":0.2,\"y\":0.2,\"pts\":1000},{\"x\":0.3,\"y\":0.3,\"pts\":2000}]}]}").getBytes(StandardCharsets.UTF_8));
        ActivityController<DrawingPlayerActivity> player = Robolectric.buildActivity(DrawingPlayerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(track))).setup();
        TextView shown = player.get().findViewById(com.rentevio.drawing.R.id.min);
        PadTestSupport.until(() -> "00:02".contentEquals(shown.getText()));
        player.pause().stop().destroy();
        PadTestSupport.idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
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
