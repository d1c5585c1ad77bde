/*
 * Runs the student classroom client against a TeacherConsole on loopback, driven the way a host
 * app drives it. @BeforeClass starts one console. @Before clears its log, creates both services,
 * registers the remote service's binder for bindService, installs a system-action listener through
 * the ExternalController binder, sends the profile and the teacher's address, and waits until
 * StudentClient sees the teacher online. Each test then has the console send a command and checks
 * which activity starts, what its views show and what the console logs. @After reports the
 * bindings as lost and tears the services down.
 */
package com.rentevio.smartclass.student;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.rentevio.control.ConnectionManager;
import com.rentevio.control.ExternalController;
import com.rentevio.drawing.DrawingPlayerActivity;
import com.rentevio.drawing.DrawingView;
import com.rentevio.control.ISystemActionListener;
import com.rentevio.smartclass.student.chat.model.ChatMessage;
import com.rentevio.smartclass.student.utils.FileOpenHelper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;

import net.gotev.uploadservice.UploadService;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import classroom.TeacherConsole;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The classroom client as the host app drives it (ExternalController over the bound
 * ExternalControlService), joining the teacher console stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ClassroomTest.ClassroomApp.class)
public class ClassroomTest {

    /**
     * The app's Application as the main process runs it; only AppContext is set up here (the
     * process-name check of StudentApplication.onCreate is the host's business).
     */
    public static class ClassroomApp extends StudentApplication {
        /**
         * super.onCreate is not called, so only init2's setup runs.
         */
        @Override
        public void onCreate() {
            com.rentevio.screencast.AppContext.init2(this, "Student", false);
        }
    }

    private static TeacherConsole console;
    private Application app;
    private ServiceController<RemoteControlService> remoteService;
    private ServiceController<ExternalControlService> externalService;
    private ExternalController controller;
    private StudentClient client;
    /**
     * Records each setScreenOn argument in order, so one lock and unlock cycle leaves [false,
     * true].
     */
    private final List<Boolean> screenOn = new ArrayList<>();
    /**
     * Records each path the host is asked to allow; the install test expects exactly one entry.
     */
    private final List<String> appsAllowed = Collections.synchronizedList(new ArrayList<String>());

    /** One console for the class (its session port is the app's fixed 39128); each test starts with an empty log. */
    @BeforeClass
    public static void startConsole() throws Exception {
        console = TeacherConsole.start();
    }

    @AfterClass
    public static void stopConsole() {
        TeacherConsole.stop();
    }

    @Before
    public void joinClass() throws Exception {
        // The shared console keeps its log across tests, so it is cleared here and each await sees
        // only the current test's messages.
        console.clearLog();
        app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // Android's part: binding a service hands over the binder of the running service
        remoteService = Robolectric.buildService(RemoteControlService.class).create();
        Intent remoteIntent = new Intent(app, RemoteControlService.class);
        // The binder is tied to this exact intent, so a bindService with an equal intent receives
        // the running RemoteControlService.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(remoteIntent,
                new ComponentName(app, RemoteControlService.class), remoteService.get().onBind(remoteIntent));
        externalService = Robolectric.buildService(ExternalControlService.class).create();
        Intent externalIntent = new Intent(app, ExternalControlService.class);
        // The external service is not bound through Android; its binder is wrapped with
        // Stub.asInterface, which gives the same interface a host would hold.
        controller = ExternalController.Stub.asInterface(externalService.get().onBind(externalIntent));

        // the host app: system action listener, log in to the classroom, then bind the teacher's address
        controller.setSystemActionListener(new ISystemActionListener.Stub() {
            @Override public boolean isBackPressed() { return true; }
            @Override public boolean isHomePressed() { return true; }
            @Override public boolean setScreenOn(boolean on) { screenOn.add(on); return true; }
            @Override public boolean dispatchAction(boolean a, boolean b, boolean c) { return true; }
            @Override public boolean checkFileAllowed(String s) { return true; }
            @Override public boolean checkAppAllowed(String s) { appsAllowed.add(s); return true; }
            @Override public boolean checkUrlAllowed(String s) { return true; }
            @Override public boolean checkPackageBlocked(String s) { return true; }
        });
        // the host's MainActivity: the student's profile, which counts at once, then the classroom
        controller.configureSession("1001", "张三", null, "class-1", "七年级（1）班");
        // Checked right after configureSession, which shows that the profile counts at once.
        assertTrue(controller.isAuthorized());
        // The lock state is only queried and its result discarded, following the host's order of
        // calls.
        controller.isLocked();
        // Runs the main looper's queued work before the teacher's address is sent.
        idle();
        controller.sendText("127.0.0.1");
        // The client is read after the address is sent; assertNotNull fails setup if it is absent.
        client = StudentApplication.getRemoteClient();
        assertNotNull(client);
        // Setup returns only after the client reports the teacher online, so every test starts
        // connected.
        waitFor(() -> client.isTeacherOnline());
    }

    @After
    public void leave() throws Exception {
        // Each binding is told that RemoteControlService went away before the external service is
        // unbound and the remote one destroyed.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            c.onServiceDisconnected(new ComponentName(app, RemoteControlService.class));
        }
        externalService.get().onUnbind(new Intent());
        remoteService.destroy();
    }

    @Test
    public void joinsTheTeachersClass() throws Exception {
        assertEquals(console.teacherName, controller.getTeacherName());
        assertTrue(controller.isConnected());
        // Console log entries are JSON text, so checks look for key-value fragments with contains.
        String register = console.await("MsgHDRegisterInfo", 3000);
        assertTrue(register, register.contains("\"uniqueId\":\"1001\""));
        String studentInfo = console.await("MsgHDStudentInfo", 3000);
        assertNotNull(studentInfo);
        assertTrue(studentInfo, studentInfo.contains(console.classId) && studentInfo.contains("张三"));
        // the classroom's notification opens the classroom home
        android.app.Notification n = shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // Only the first notification is checked: its content intent must target the classroom
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The host's release() (its logouts): the student leaves the class until a profile is sent again. */
    @Test
    public void releaseLeavesTheClassUntilTheProfileIsSentAgain() throws Exception {
        // The test plays the host's ConnectionManager and gives it the external service's binder
        // directly instead of going through a bind.
        ConnectionManager host = ConnectionManager.getInstance();
        host.setConnectionStateLisener(null);
        host.onServiceConnected(null, externalService.get().onBind(new Intent()));
        try {
            host.release();
            idle();
            // The log is cleared after release so the await below looks only at what follows.
            console.clearLog();
            client.setToken("127.0.0.1"); // what discovery does when the console announces itself
            // After release, an address from discovery alone must bring no registration within 2
            // s; only sendUserInfo followed by startMainFunction brings the client back online.
            assertNull(console.await("MsgHDRegisterInfo", 2000));
            host.sendUserInfo("1001", "张三", null, "class-1", "七年级（1）班");
            host.startMainFunction();
            waitFor(() -> client.isTeacherOnline());
        } finally {
            // Runs even when an assertion fails, so the shared manager does not keep this binder
            // for later tests.
            host.onServiceDisconnected(null);
        }
    }

    @Test
    public void locksTheScreenUntilTheTeacherUnlocks() throws Exception {
        console.lock(true);
        waitFor(() -> screenOn.contains(false));
        // While locked, exactly one window shows the lock text; after unlocking there are none.
        assertEquals(1, lockWindows());
        console.lock(false);
        waitFor(() -> screenOn.contains(true));
        // Exactly two calls mean the lock and the unlock each set the screen once, with no
        // repeats.
        assertEquals(2, screenOn.size());
        assertEquals(0, lockWindows());
    }

    /** The windows on the screen that show the lock's text (the lock is an overlay of the app's own). */
    @SuppressWarnings("unchecked")
    private int lockWindows() throws Exception {
        // WindowManagerGlobal is hidden API, so its getInstance and getWindowViews are reached by
        // reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        int count = 0;
        for (View root : (List<View>) global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null))) {
            // A window counts when its root's first child is a TextView showing
            // R.string.lock_text; other roots yield null or fail the check and are skipped.
            View text = root instanceof ViewGroup ? ((ViewGroup) root).getChildAt(0) : null;
            if (text instanceof TextView && app.getString(R.string.lock_text).contentEquals(((TextView) text).getText())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void answersTheTeachersQuiz() throws Exception {
        // The first argument, 7, comes back as the quiz intent's qa_session_id and as the answer's
        // id.
        console.sendQuiz(7, 0, 4, 1, null);
        Intent quiz = waitForActivity(QAActivity.class);
        assertEquals(7L, quiz.getLongExtra("qa_session_id", 0));
        QAActivity activity = Robolectric.buildActivity(QAActivity.class, quiz).setup().get();
        idle();
        View sheet = activity.findViewById(R.id.options);
        ((LinearLayout) sheet).getChildAt(1).performClick(); // B
        activity.findViewById(R.id.submit).performClick();
        String answer = console.await("MsgHDQAAnswer", 3000);
        assertNotNull(answer);
        // The click on the option at index 1 must be sent as the one-element answer list ["B"].
        assertTrue(answer, answer.contains("\"id\":7") && answer.contains("[\"B\"]"));
    }

    @Test
    public void votesForACandidate() throws Exception {
        console.sendVote(new String[]{"s1", "张三"}, new String[]{"s2", "李四"});
        // Two candidates, each an id and a name; clicking the grid's second child must send a
        // ballot naming s2.
        Intent vote = waitForActivity(VoteActivity.class);
        VoteActivity activity = Robolectric.buildActivity(VoteActivity.class, vote).setup().get();
        GridLayout grid = activity.findViewById(R.id.gridLayout);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        String ballot = console.await("MsgVote", 3000);
        assertNotNull(ballot);
        assertTrue(ballot, ballot.contains("\"action\":2") && ballot.contains("s2"));
    }

    @Test
    public void chatsWithTheClass() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = home.findViewById(R.id.messagesList);
        console.chat("同学们好");
        // Waits until the adapter holds the console's message; the measure and layout that follow
        // make the RecyclerView create its child views, so getChildAt(0) exists.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        assertEquals("同学们好", ((TextView) list.getChildAt(0).findViewById(R.id.messageText)).getText().toString());
        // With the chat showing when the message arrived, the test expects no unread count.
        assertEquals(0, client.getUnreadCount());
        ((EditText) home.findViewById(R.id.messageInput)).setText("老师好");
        home.findViewById(R.id.send).performClick();
        String sent = console.await("MsgChatMessage", 3000);
        assertNotNull(sent);
        assertTrue(sent, sent.contains("老师好") && sent.contains("room-1"));
        // The student's own sent message is added to the list too, giving two items.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void receivesTheTeachersFile() throws Exception {
        console.sendFile(console.shareFile("notes.txt", "1+1=2".getBytes("UTF-8")), false);
        final File file = new File(FileOpenHelper.downloadDir, "notes.txt");
        // 5 is the byte length of "1+1=2", so the wait ends once the whole file is downloaded.
        waitFor(() -> file.length() == 5);
        FileBrowser browser = Robolectric.buildActivity(FileBrowser.class).setup().get();
        ListView list = browser.findViewById(R.id.listView);
        List<Object> listed = new ArrayList<>();
        // Adapter items are compared with the file name, so each item is expected to be the name
        // as a String.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(list.getAdapter().getItem(i));
        }
        assertTrue(listed.toString(), listed.contains("notes.txt"));
    }

    @Test
    public void drawsOnTheTeachersWhiteboard() throws Exception {
        console.whiteboard(null);
        Intent board = waitForActivity(DrawingActivity.class);
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class, board).setup().get();
        DrawingView view = activity.findViewById(R.id.drawingView);
        View undo = activity.findViewById(R.id.undo);
        // A width above zero shows that setup laid the view out; undo starts disabled with nothing
        // drawn.
        assertTrue(view.getWidth() > 0);
        assertTrue(!undo.isEnabled());
        long t = SystemClock.uptimeMillis();
        // One stroke, all with down time t: DOWN at (20,20), five MOVEs 10 ms apart ending at
        // (70,45), then UP at 60 ms at the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 10, 20 + i * 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 70, 45, 0));
        // Lets posted state changes reach the undo button before it is checked.
        idle();
        assertTrue(undo.isEnabled());
        String track = new String(view.getCompactTrackData(), "UTF-8");
        assertTrue(track, track.contains("\"action\":\"Draw\"") && track.contains("\"points\""));

        // the teacher collects the screen with the board's track, and replays the track the console saved in the
        // drawing player (opened on the file, as `am start -d` would)
        TeacherConsole.TRACK.delete();
        // TRACK is deleted first, so the file the player opens can only be the one written for
        // this screenshot.
        console.screenshot(80);
        // An await with a 50 ms timeout inside waitFor polls repeatedly until the screenshot
        // message has arrived.
        waitFor(() -> console.await("MsgHDScreenshot", 50) != null);
        ActivityController<DrawingPlayerActivity> player = Robolectric.buildActivity(DrawingPlayerActivity.class,
                new Intent().setData(Uri.fromFile(TeacherConsole.TRACK.getAbsoluteFile()))).setup();
        DrawingView replay = player.get().findViewById(R.id.drawingView);
        // For up to 5 s, advances the main looper 50 ms at a time so the player's scheduled replay
        // work runs, and sleeps 10 ms for other threads, until the replayed track holds a Draw
        // action.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && !new String(replay.getCompactTrackData(), "UTF-8").contains("\"action\":\"Draw\""); ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(new String(replay.getCompactTrackData(), "UTF-8").contains("\"action\":\"Draw\""));
        // The player is shut down before the board's undo is checked; after undoing the one
        // stroke, undo disables and redo enables.
        player.pause().stop();
        undo.performClick();
        assertTrue(!undo.isEnabled());
        assertTrue(activity.findViewById(R.id.redo).isEnabled());
    }

    @Test
    public void watchesTheTeachersDesktopLive() throws Exception {
        // the tablet's H.264 decoder (a device): records the first byte after each start code
        final List<Byte> decoded = Collections.synchronizedList(new ArrayList<Byte>());
        // The same decoder as in the screencast tests, written as an anonymous class: it records
        // the byte after each four-byte start code and copies the input through.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        decoded.add(in.get(in.position() + 4));
                        out.put(in);
                    }
                }));
        console.startLive();
        Intent live = waitForActivity(DesktopLiveActivity.class.getName());
        ActivityController<DesktopLiveActivity> screen = Robolectric.buildActivity(DesktopLiveActivity.class, live).setup();
        // the window system hands the activity its video surface
        final Surface surface = new Surface(new SurfaceTexture(0));
        // A dynamic proxy implements SurfaceHolder by returning the surface for whatever method
        // the activity calls, which covers getSurface.
        screen.get().surfaceCreated((SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return surface;
                    }
                }));
        waitFor(() -> decoded.size() >= 3);
        assertEquals(0x65, (int) decoded.get(0)); // decoding begins on the key frame
        // The second recorded byte shows that decoding continued past the key frame.
        assertEquals(0x41, (int) decoded.get(1));
        console.stopLive();
        // stopLive must make the app start DesktopLiveActivity again with "finish" set to true.
        assertTrue(waitForActivity(DesktopLiveActivity.class.getName()).getBooleanExtra("finish", false));
        screen.pause().stop().destroy();
        surface.release();
    }

    @Test
    public void showsTheTeachersPhotoWall() throws Exception {
        String first = console.shareFile("photo1.png", new byte[]{1});
        String second = console.shareFile("photo2.png", new byte[]{2});
        console.photoWall(1, first, second);
        Intent wall = waitForActivity(PhotoWallActivity.class.getName());
        // The urls reach the intent in the order they were passed to photoWall.
        assertEquals(Arrays.asList(first, second), Arrays.asList(wall.getStringArrayExtra("urls")));
        Robolectric.buildActivity(PhotoWallActivity.class, wall).setup();
        // Only the second photo is expected to be fetched: the console must log GET /photo2.png
        // and no request for photo1.png.
        waitFor(() -> console.received().contains("GET /photo2.png"));
        assertTrue(!console.received().contains("GET /photo1.png"));
    }

    /** A photo wall arrow pulled out and pushed fully back within one touch is not pulled by a later slow drag. */
    @Test
    public void aPhotoWallArrowPushedBackStaysShut() throws Exception {
        console.photoWall(1, console.shareFile("arrow1.png", new byte[]{1}), console.shareFile("arrow2.png", new byte[]{2}));
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, waitForActivity(PhotoWallActivity.class)).setup().get();
        DrawingView view = wall.findViewById(R.id.drawingView);
        ViewGroup content = wall.findViewById(R.id.content);
        long t = SystemClock.uptimeMillis();
        // First gesture: a drag 30 px to the right pulls the previous photo's arrow partly out
        // (leftMargin above -width), then a move back to 100 and UP at the start point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
        // The child second from the end of the content view.
        View prev = content.getChildAt(content.getChildCount() - 2); // the previous photo's arrow, peeking out
        ViewGroup.MarginLayoutParams arrow = (ViewGroup.MarginLayoutParams) prev.getLayoutParams();
        assertTrue(arrow.leftMargin > -arrow.width);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        // The clock moves on 1 s, so the next gesture is a separate touch.
        t += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // Second gesture: 20 moves of 4 px, 10 ms apart, 80 px in all from x 300; the arrow's
        // margin must stay at -width, fully hidden.
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 + i * 4, 100, 0));
        }
        assertEquals(-arrow.width, ((ViewGroup.MarginLayoutParams) prev.getLayoutParams()).leftMargin);
    }

    @Test
    public void opensTheTeachersWebPage() throws Exception {
        String page = console.shareFile("page.html", "<html><body>课堂练习</body></html>".getBytes("UTF-8"));
        console.web(page);
        Intent web = waitForActivity(WebBrowser.class.getName());
        WebBrowser browser = Robolectric.buildActivity(WebBrowser.class, web).setup().get();
        WebView view = findWebView(browser.findViewById(R.id.container));
        assertEquals(page, shadowOf(view).getLastLoadedUrl());
        // the page asks the app to close it through its JS bridge
        Object bridge = shadowOf(view).getJavascriptInterface("android");
        Method call = bridge.getClass().getMethod("callAndroid", String.class);
        call.setAccessible(true);
        // The page's message must make the browser finish once the looper has run.
        call.invoke(bridge, "{\"what\":1002}");
        idle();
        assertTrue(browser.isFinishing());
    }

    /** A permission the student has refused for good ends the request instead of asking again and again. */
    @Test
    public void aPermissionDeniedForGoodEndsTheRequest() {
        ExternalRequestPermissions screen = Robolectric.buildActivity(ExternalRequestPermissions.class).setup().get();
        // Consumes the prompt's started intent, so the assertNull below sees only what follows the
        // denial.
        shadowOf(screen).getNextStartedActivity(); // the system's permission prompt
        // A denial for CAMERA is delivered directly; the screen must finish without starting the
        // prompt again.
        screen.onRequestPermissionsResult(999, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void installsTheAppTheTeacherSends() throws Exception {
        console.sendFile(console.shareFile("dict.apk", new byte[]{'P', 'K', 3, 4}), true);
        // A file sent with the flag true must open the system package installer on the downloaded
        // apk, unlike the plain download in the file test.
        Intent install = waitForActivity("com.rentevio.core.system.PackageInstallerActivity");
        File apk = new File(FileOpenHelper.downloadDir, "dict.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The host's checkAppAllowed is asked exactly once, with the apk's path.
        assertEquals(Collections.singletonList(apk.getPath()), appsAllowed); // the host is asked to allow it
    }

    @Test
    public void sendsAPhotoAndAFileToTheClassChat() throws Exception {
        console.chat("交作业");
        // Waits until the client counts one unread message, so the chat already has a message
        // before the home screen opens.
        waitFor(() -> client.getUnreadCount() == 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        File essay = new File(app.getCacheDir(), "essay.txt");
        java.nio.file.Files.write(essay.toPath(), "my essay".getBytes("UTF-8"));
        File photo = new File(app.getCacheDir(), "photo.png");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // the student picks a photo in the album and a file in the file manager
        home.get().findViewById(R.id.sendPhoto).performClick();
        // The photo button launches ImagePicker; its result is fed back with receiveResult,
        // carrying the photo's file uri as the data.
        assertEquals(com.rentevio.smartclass.student.album.ImagePicker.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home.get()).receiveResult(new Intent(app, com.rentevio.smartclass.student.album.ImagePicker.class), android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        home.get().findViewById(R.id.sendFile).performClick();
        assertEquals(com.rentevio.ik.fm.FileViewer.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // The file button opens FileViewer; its result carries the chosen file's uri in the "uri"
        // extra.
        shadowOf(home.get()).receiveResult(new Intent(app, com.rentevio.ik.fm.FileViewer.class).putExtra("local_storage", true), android.app.Activity.RESULT_OK, new Intent().putExtra("uri", Uri.fromFile(essay)));
        // Android runs the upload service the app started, once for each upload
        List<String> links = new ArrayList<>();
        // For up to 10 s, each pass runs any queued UploadService start, drains the looper, and
        // counts the console lines starting with "MsgChatMessage ", until two have arrived.
        long end = System.currentTimeMillis() + 10000;
        while (links.size() < 2 && System.currentTimeMillis() < end) {
            Intent upload = shadowOf(app).getNextStartedService();
            if (upload != null && UploadService.class.getName().equals(upload.getComponent().getClassName())) {
                // Robolectric only records started services, so each UploadService start is
                // created and given onStartCommand here.
                Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
            }
            idle();
            System.gc(); // as the tablet may, while the uploads run
            // The count is rebuilt from the whole log on each pass, so earlier lines are not
            // counted twice.
            links.clear();
            for (String line : console.received()) {
                if (line.startsWith("MsgChatMessage ")) {
                    links.add(line);
                }
            }
            Thread.sleep(20);
        }
        // Both uploads are expected under .temp/chat/1001/, the folder for student id 1001 from
        // the profile; the photo message's "image" field and the file link both point there.
        String dir = ".temp/chat/1001/";
        assertTrue(links.toString(), links.toString().contains("\"image\":\"" + console.httpUrl + dir) && links.toString().contains(console.httpUrl + dir + "essay.txt"));
        assertEquals("my essay", new String(console.sharedFile(dir + "essay.txt"), "UTF-8"));
    }

    @Test
    public void logsInToTheClassroomAccount() throws Exception {
        // the classroom's web API is the console's announced address, picked on the account screen
        com.rentevio.smartclass.student.utils.WebApi.saveServer(new com.rentevio.smartclass.student.utils.ServerInfo(console.className, console.httpUrl));
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // The looper is drained inside each poll, so the login's posted callbacks run until the
        // activity finishes.
        waitFor(() -> { idle(); return login.isFinishing(); });
        assertEquals("张三", com.rentevio.smartclass.student.utils.WebApi.getInstance().getAlias());
        // the class media screen lists the console's pictures
        console.shareFile("notes1.png", new byte[]{1});
        CloudMediaActivity media = Robolectric.buildActivity(CloudMediaActivity.class, new Intent()
                .putExtra("resource_category", "3").putExtra("resource_mime_type", "image/*")).setup().get();
        // Each poll drains the looper and then looks for an adapter with at least one item; the
        // grid or its adapter may not exist yet.
        waitFor(() -> {
            idle();
            RecyclerView grid = media.findViewById(R.id.recyclerView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
    }

    /** The class media screen, turned after the chat's album was opened, shows none of the album's items. */
    @Test
    public void theClassMediaShowsNoneOfTheAlbumsItemsWhenTurned() throws Exception {
        com.rentevio.smartclass.student.utils.WebApi.saveServer(new com.rentevio.smartclass.student.utils.ServerInfo(console.className, console.httpUrl));
        console.shareFile("notes2.png", new byte[]{2});
        ActivityController<CloudMediaActivity> media = Robolectric.buildActivity(CloudMediaActivity.class, new Intent()
                .putExtra("resource_category", "3").putExtra("resource_mime_type", "image/*")).setup();
        waitFor(() -> albumUrls(media.get()).contains(console.httpUrl + "notes2.png"));
        Robolectric.buildActivity(com.rentevio.smartclass.student.album.ImagePicker.class).setup(); // its grid: the camera
        // the class's web API is out of reach when the screen is turned, so no new list replaces the grid
        com.rentevio.smartclass.student.utils.WebApi.saveServer(new com.rentevio.smartclass.student.utils.ServerInfo(console.className, "http://127.0.0.1:1/"));
        media.recreate();
        idle();
        assertTrue(albumUrls(media.get()).toString(), !albumUrls(media.get()).contains("device://camera"));
    }

    /** The urls of the album grid's items. */
    private static List<String> albumUrls(android.app.Activity screen) {
        List<String> urls = new ArrayList<>();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        if (grid != null && grid.getAdapter() != null) {
            try {
                // The adapter's private "data" field is read by reflection and each item is cast
                // to AlbumItem; a missing field or a failed access fails the test as an
                // AssertionError.
                java.lang.reflect.Field data = grid.getAdapter().getClass().getDeclaredField("data");
                data.setAccessible(true);
                for (Object item : (List<?>) data.get(grid.getAdapter())) {
                    urls.add(((com.rentevio.smartclass.student.album.AlbumItem) item).url);
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return urls;
    }

    /**
     * Depth-first search in child order that returns the first WebView, or null when there is
     * none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private Intent waitForActivity(Class<?> activity) throws Exception {
        return waitForActivity(activity.getName());
    }

    /**
     * Drains the started-activity queue until a match is found; intents for other activities are
     * dropped along the way, so a later call cannot see them.
     */
    private Intent waitForActivity(final String activity) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Drains the main looper's queued work.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
