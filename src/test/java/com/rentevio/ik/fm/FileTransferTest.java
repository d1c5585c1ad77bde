package com.rentevio.ik.fm;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevio.screencast.AppContext;
import com.rentevio.screencast.PcSession;
import com.rentevio.screencast.R;
import com.rentevio.screencast.RemoteController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static com.my.studenthdpad.content.PadTestSupport.until;
import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileTransferTest {
    @Rule
    public PcSession session = new PcSession();

    /** A photo sent from the file viewer reaches the PC's folder. */
    @Test
    public void photoSentToThePcArrivesWhole() throws Exception {
        RemoteController remote = session.connect();
        File photo = session.folder.newFile("photo.jpg");
        final byte[] bytes = new byte[40000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(photo.toPath(), bytes);
        remote.openImage(Uri.fromFile(photo));
        final File received = new File(session.pc.folder(), "photo.jpg");
        waitFor(() -> received.length() == bytes.length);
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
    }

    /**
     * A file of the PC's FTP folder, chosen in the file viewer, is downloaded into the
     * local download folder (its progress dialog closes when the transfer ends), then uploaded to
     * the PC's Upload folder.
     */
    @Test
    public void fileOfThePcFtpIsDownloadedAndUploadedBack() throws Exception {
        Uri pcFtp = Uri.parse(session.connect().getDeviceId()); // the FTP the PC announced
        Files.write(new File(session.pc.folder(), "lesson.txt").toPath(), "lesson one".getBytes(StandardCharsets.UTF_8));
        final FileViewer viewer = Robolectric.buildActivity(FileViewer.class).setup().get();
        viewer.findViewById(R.id.computer).performClick();
        waitFor(() -> shown(viewer.getWindow().getDecorView(), "lesson.txt") != null);
        shadowOf(viewer).clickMenuItem(R.id.action_multi_select);
        shown(viewer.getWindow().getDecorView(), "lesson.txt").performClick();
        viewer.findViewById(R.id.fab).performClick();
        final File file = new File(AppContext.getStorageDirectory(), "Download/lesson.txt");
        // app time passes as on the tablet: the progress dialog looks at its task every 100 ms
        until(() -> file.length() == "lesson one".length()
                && viewer.getSupportFragmentManager().findFragmentByTag("download_task") == null);
        assertArrayEquals("lesson one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        RemoteEntry local = new RemoteEntry(Uri.fromFile(file), false);
        assertNotEquals(0, TaskManager.getInstance().startUpload(Collections.singletonList(local), new RemoteEntry(Uri.withAppendedPath(pcFtp, "Upload"), true)));
        final File uploaded = new File(session.pc.folder(), "Upload/lesson.txt");
        waitFor(() -> uploaded.length() == "lesson one".length());
    }

    /** A download when the PC's FTP gives no file size: the bytes still count, the transfer goes on. */
    @Test
    public void bytesArriveWhileTheSizeIsUnknown() {
        new FtpDownloadTask(Collections.<RemoteEntry>emptyList(), new File("x"), false).transferred(512);
    }

    /** The clickable row or button that shows this text, or null. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
