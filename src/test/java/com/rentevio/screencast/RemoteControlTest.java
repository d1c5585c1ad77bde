/*
 * Drives the screencast's remote-control features end to end against a PcStandIn through the
 * PcSession rule. Each test connects first. It then either acts on the app side (MainActivity
 * views, RemoteController calls, the text editor) and checks the messages the PC receives, or has
 * the PC send a message and checks the app's reaction. Main-looper work is run explicitly with
 * PcSession.idle after clicks and activity setup, while waitFor polls for results that arrive from
 * the connection's threads.
 */
package com.rentevio.screencast;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevio.ik.msg.MsgEditText;
import com.rentevio.ik.msg.MsgForceStopAllMedia;
import com.rentevio.ik.msg.MsgInputText;
import com.rentevio.ik.msg.MsgMediaRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteControlTest {
    @Rule
    public PcSession session = new PcSession();

    /** The remote view asks for the PC; with the PC connected, what is typed on its keyboard reaches it. */
    @Test
    public void textTypedInTheRemoteViewReachesThePc() throws Exception {
        session.connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up MainActivity starts FindServerActivity for a result with auto_connect set;
        // the test only checks that launch and keeps the connection that connect already made.
        Intent find = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FindServerActivity.class.getName(), find.getComponent().getClassName());
        assertTrue(find.getBooleanExtra("auto_connect", false));
        PcSession.idle();

        main.findViewById(R.id.controlPanel).performClick();
        PcSession.idle();
        // The keyboard button lives in the control panel fragment's view, which exists only after
        // the panel click above has been processed by idle.
        main.getSupportFragmentManager().findFragmentById(R.id.controlPanelFragment).getView().findViewById(R.id.keyboard).performClick();
        PcSession.idle();
        ((EditText) main.findViewById(R.id.editText)).setText("hello");
        assertEquals("hello", session.pc.await(MsgInputText.class, 5000).text);
    }

    /** The PC asks for a text, the editor opens with it and the edited text goes back. */
    @Test
    public void textAskedByThePcIsEditedAndSentBack() throws Exception {
        session.connect();
        MsgEditText ask = new MsgEditText();
        ask.content = "Hello";
        session.pc.send(ask);
        // A one-element array lets the lambda keep the intent it found, because a lambda can
        // capture only effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes the entry it returns, so the intent must be kept the
            // moment it is non-null.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(TextEditorActivity.class.getName(), started[0].getComponent().getClassName());

        TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, started[0]).setup().get();
        // The editor's layout is read by position: the content root's first child is a
        // LinearLayout with the EditText at index 0 and the send button at index 1.
        LinearLayout content = (LinearLayout) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        EditText text = (EditText) content.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        text.append(" world");
        ((Button) content.getChildAt(1)).performClick();
        PcSession.idle();
        assertEquals("Hello world", session.pc.await(MsgEditText.class, 5000).content);
    }

    /** Once its TextureView has its surface, the remote view plays the PC's screen: the frames reach the decoder. */
    @Test
    public void remoteViewPlaysThePcScreen() throws Exception {
        // the tablet's H.264 decoder (a device): records the first byte after each start code
        List<Byte> decoded = Collections.synchronizedList(new ArrayList<>());
        // Each input buffer's byte at position + 4 is the one right after a four-byte start code;
        // the input is copied to the output unchanged.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> {
            decoded.add(in.get(in.position() + 4));
            out.put(in);
        }));
        session.connect();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PcSession.idle();
        TextureView view = (TextureView) main.get().findViewById(R.id.textureView);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The listener is called directly with a made-up 1280 by 720 size, which starts playback
        // as a real surface would.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 1280, 720);
        waitFor(() -> decoded.size() >= 3);
        assertEquals(0x65, (int) decoded.get(0)); // decoding begins on the key frame
        // The activity is paused before its texture is released, so playback stops before the
        // texture goes away.
        main.pause();
        texture.release();
    }

    /** Brush, recording and slides are switched on the PC and its state comes back. */
    @Test
    public void pcToolsAnswerWithTheirState() throws Exception {
        final RemoteController remote = session.connect();
        remote.startRecording(); // the brush bar
        remote.setRecordAudio(false); // recording on the PC
        remote.openDocument(Uri.parse("http://127.0.0.1/lesson.pptx"));
        // Waits until the PC's replies have set all three states: the paused brush bar, active
        // recording and a running presentation.
        waitFor(() -> remote.isPaused() && remote.isRecordingActive() && remote.isPptRunning());
        assertEquals(3, remote.getSlideTitles().length);

        remote.gotoSlide(3);
        remote.resetRecording();
        // After resetRecording, the test waits for the PC to report that recording is no longer
        // active, then checks that the slide count is still 3.
        waitFor(() -> !remote.isRecordingActive());
        assertEquals(3, remote.getSlideCount());
    }

    /** The recorder panel records on the PC, shows the recording run with its duration and stops it. */
    @Test
    public void recorderPanelRecordsOnThePc() throws Exception {
        session.connect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PcSession.idle();
        main.findViewById(R.id.recorder).performClick();
        // The recorder panel is added as its own window, so it is taken as the last view the
        // window manager holds, not from the activity's layout.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        View panel = windows.get(windows.size() - 1);
        TextView state = (TextView) panel.findViewById(R.id.recordState);
        TextView duration = (TextView) panel.findViewById(R.id.recordDuration);
        panel.findViewById(R.id.recordStart).performClick();
        // Waits for the panel's state label to show the recording hint, which the test treats as
        // confirmation that recording has started.
        waitFor(() -> main.getString(R.string.sc_recorder_hint).contentEquals(state.getText()));
        assertEquals(1, session.pc.await(MsgMediaRecord.class, 5000).action);
        // Advances the main looper's clock by 3 s so the duration timer ticks three times, giving
        // "00:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", duration.getText().toString());

        panel.findViewById(R.id.recordStop).performClick();
        waitFor(() -> main.getString(R.string.sc_record_stopped).contentEquals(state.getText()));
        // The stop is taken as the last received message, because a MsgMediaRecord for the start
        // was already received earlier.
        assertEquals(4, ((MsgMediaRecord) session.pc.received().get(session.pc.received().size() - 1)).action);
    }

    /** Casting starts on the projection and stops when the PC stops all media. */
    @Test
    public void castingStopsWhenThePcStopsAllMedia() throws Exception {
        final RemoteController remote = session.connect();
        remote.toggleCasting();
        // toggleCasting first starts MediaProjectionActivity to ask for screen capture; the test
        // checks that launch and does not run the activity.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(MediaProjectionActivity.class.getName(), asked.getComponent().getClassName());

        // Handing over a null projection is enough here for the controller to report casting.
        remote.setProjection(null);
        assertTrue(remote.isCasting());
        session.pc.send(new MsgForceStopAllMedia());
        // The PC's MsgForceStopAllMedia must end casting; waitFor polls because the message
        // arrives on the connection's thread.
        waitFor(() -> !remote.isCasting());
        assertFalse(remote.isCasting());
    }
}
