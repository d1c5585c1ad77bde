/*
 * Robolectric test of the camera live stream: it registers a back-facing camera, connects the
 * PcSession rule, starts CameraLiveActivity, feeds it one encoder format and one key-frame buffer,
 * then waits for the PC side to receive the stream opening with the right width and a key-frame
 * data message.
 */
package com.android.grafika;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.rentevio.ik.msg.MsgLiveData;
import com.rentevio.ik.msg.MsgLiveOpen;
import com.rentevio.screencast.PcSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraLiveTest {
    @Rule
    public PcSession session = new PcSession();

    /** With the PC connected the camera goes live: the stream opens with its size and frames follow. */
    @Test
    public void cameraStreamReachesThePc() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing for CameraLiveActivity to find.
        ShadowCamera.addCameraInfo(0, back);
        session.connect();
        ActivityController<CameraLiveActivity> controller = Robolectric.buildActivity(CameraLiveActivity.class).setup();
        PcSession.idle();
        CameraLiveActivity live = controller.get();

        // What the encoder reports once it runs (the encoder is a plain stand-in here).
        live.onCodecConfig(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, size 3 and time 0 describe the three bytes passed below, and the key-frame
        // flag is what the last assertion reads back as keyFrame.
        info.set(0, 3, 0, MediaCodec.BUFFER_FLAG_KEY_FRAME);
        live.onCodecData(ByteBuffer.wrap(new byte[]{0, 0, 1}), info);
        // Each await gives the PC side up to 5000 ms to receive the message type.
        MsgLiveOpen open = session.pc.await(MsgLiveOpen.class, 5000);
        assertNotNull(open);
        assertEquals(1280, open.width);
        assertTrue(session.pc.await(MsgLiveData.class, 5000).keyFrame);

        // Takes the activity through the rest of its lifecycle after the checks.
        controller.pause().stop().destroy();
    }
}
