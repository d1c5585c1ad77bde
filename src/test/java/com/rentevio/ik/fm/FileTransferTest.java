package com.rentevio.ik.fm;

import android.net.Uri;

import com.rentevio.screencast.PcSession;
import com.rentevio.screencast.RemoteController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileTransferTest {
    @Rule
    public PcSession session = new PcSession();

    /** Job 56: a photo sent from the file viewer reaches the PC's folder. */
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
        PcSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return received.length() == bytes.length;
            }
        });
        assertArrayEquals(bytes, Files.readAllBytes(received.toPath()));
    }

    /** Job 57: a file of the PC's FTP folder is downloaded into a local folder, then uploaded to the PC's Upload folder. */
    @Test
    public void fileOfThePcFtpIsDownloadedAndUploadedBack() throws Exception {
        Uri pcFtp = Uri.parse(session.connect().getDeviceId()); // the FTP the PC announced
        Files.write(new File(session.pc.folder(), "Record/lesson.txt").toPath(), "lesson one".getBytes(StandardCharsets.UTF_8));
        File target = session.folder.newFolder("Download");
        RemoteEntry source = new RemoteEntry(Uri.withAppendedPath(pcFtp, "Record/lesson.txt"), false);
        assertNotEquals(0, TaskManager.getInstance().startDownload(Collections.singletonList(source), new RemoteEntry(Uri.fromFile(target), true)));
        final File file = new File(target, "lesson.txt");
        PcSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.length() == "lesson one".length();
            }
        });
        assertArrayEquals("lesson one".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));

        RemoteEntry local = new RemoteEntry(Uri.fromFile(file), false);
        assertNotEquals(0, TaskManager.getInstance().startUpload(Collections.singletonList(local), new RemoteEntry(Uri.withAppendedPath(pcFtp, "Upload"), true)));
        final File uploaded = new File(session.pc.folder(), "Upload/lesson.txt");
        PcSession.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return uploaded.length() == "lesson one".length();
            }
        });
    }
}
