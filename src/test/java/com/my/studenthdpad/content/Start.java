package com.my.studenthdpad.content;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import classroom.TeacherConsole;
import pc.PcStandIn;
import server.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: boots the app under Robolectric as Android would (the manifest's Application,
 * then its launcher activity, or -Dstart.activity=CLASS with -Dstart.extras=key=value,… and -Dstart.data=URI or file), follows
 * every activity the app starts, and for each screen prints the texts that show and saves
 * target/start-N-Name.png; -Dstart.input types and taps for the student. The stand-ins run beside it on loopback: the school platform at
 * -Dstudenthdpad.baseUrl (the app's own setting), the teacher's console and the classroom PC.
 * Run by `mvn exec:exec` (with robolectric.bindRealServices: a bound service of the app is created as
 * Android would); not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Start {
    private static PlatformServer platform;
    private static PcStandIn pc;

    @BeforeClass
    public static void startStandIns() throws Exception {
        platform = PlatformServer.start(new URL(System.getProperty("studenthdpad.baseUrl")).getPort());
        // the pen recognition's https addresses reach the platform stand-in through its proxy
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(platform.penProxyPort()));
        TeacherConsole.start();
        pc = PcStandIn.start();
        // external storage as on a device: the public folders (Pictures) and the app's external files lie under it
        java.nio.file.Path sdcard = java.nio.file.Files.createTempDirectory("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(sdcard);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(sdcard);
    }

    @AfterClass
    public static void stopStandIns() {
        pc.stop();
        TeacherConsole.stop();
        platform.stop();
    }

    @Test
    public void start() throws Exception {
        allowPermissions();
        // and display over other apps, which the student turns on in Android's settings
        ShadowSettings.setCanDrawOverlays(true);
        // The tablet's H.264 decoder (a device): it takes in what the app feeds it (printed every 25th frame) and draws nothing.
        java.util.concurrent.atomic.AtomicInteger frames = new java.util.concurrent.atomic.AtomicInteger();
        ShadowMediaCodec.addDecoder(android.media.MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20,
                (in, out) -> {
                    if (frames.incrementAndGet() % 25 == 1) {
                        System.out.println("   decoder fed frame " + frames + " (" + in.remaining() + " bytes)");
                    }
                    in.position(in.limit());
                }));
        // The tablet's Wi-Fi address, which the app reads for its own IP: this machine.
        android.net.wifi.WifiInfo wifi = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        shadowOf((android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The screencast's "last host" setting: the tablet last used the PC on this machine.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
                .edit().putString("last_server", "127.0.0.1").commit();
        Intent intent = launchIntent();
        java.util.Deque<String> input = new java.util.ArrayDeque<>(java.util.Arrays.asList(
                System.getProperty("start.input", "").split(",")));
        input.remove("");
        java.util.Deque<ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();
        for (int screen = 1; screen <= 20; screen++) {
            if (intent != null && (intent.getComponent() == null || !RuntimeEnvironment.getApplication().getPackageName().equals(intent.getComponent().getPackageName()))) {
                System.out.println("== screen of another app (not shown, answers RESULT_CANCELED): " + (intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
                try {
                    shadowOf(screens.peek().get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                } catch (RuntimeException notForResult) {
                    // started without asking for a result
                }
                intent = idleUntilNextActivity(Long.getLong("start.wait", 4000));
                continue;
            }
            if (intent != null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // as Android does: the screen in front pauses, the new one comes up, then the one below stops
                ActivityController<? extends Activity> below = screens.peek();
                if (below != null) {
                    below.pause();
                }
                screens.push(Robolectric.buildActivity(type, intent).setup());
                front = screens.peek().get();
                if (below != null) {
                    below.stop();
                    if (below.get().isFinishing()) {
                        screens.remove(below);
                        // its result goes to the screen that started it, now second in the stack (if any is)
                        screens.stream().skip(1).findFirst().ifPresent(caller -> result(below, caller));
                        below.destroy();
                    }
                }
                intent = idleUntilNextActivity(Long.getLong("start.wait", 4000));
            } else {
                // The screen in front has finished: the one below it is in front again (Android's back
                // stack), restarted, with its result when it was started for one.
                for (boolean inFront = true; !screens.isEmpty() && screens.peek().get().isFinishing(); inFront = false) {
                    ActivityController<? extends Activity> finished = screens.pop();
                    if (inFront) {
                        finished.pause();
                    }
                    ActivityController<? extends Activity> below = screens.peek();
                    if (below != null && !below.get().isFinishing()) {
                        below.restart();
                        result(finished, below);
                        below.resume();
                    }
                    if (inFront) {
                        finished.stop();
                    }
                    finished.destroy();
                }
                if (screens.isEmpty()) {
                    break;
                }
                front = screens.peek().get();
                intent = idleUntilNextActivity(Long.getLong("start.wait", 4000));
            }
            Activity activity = front = screens.peek().get();
            show(activity, screen);
            if (intent == null && !activity.isFinishing() && type(activity, input)) {
                intent = idleUntilNextActivity(Long.getLong("start.wait", 4000));
                show(activity, screen);
            }
            // the teacher's lesson goes on (for 5 minutes at most): its screens and windows still come
            for (long end = System.currentTimeMillis() + 300000; intent == null && !activity.isFinishing()
                    && TeacherConsole.get().isTeaching() && System.currentTimeMillis() < end; ) {
                intent = idleUntilNextActivity(1000);
            }
            if (intent == null && !activity.isFinishing()) {
                break;
            }
        }
    }

    /** A finished screen's result, to the screen below that started it for one. */
    private static void result(ActivityController<? extends Activity> finished, ActivityController<? extends Activity> caller) {
        try {
            shadowOf(caller.get()).receiveResult(finished.get().getIntent(), shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started without asking for a result
        }
    }

    /**
     * What the student types and taps, as -Dstart.input=id=text,…,@id (ids of R.id; a tap may name a
     * shown text instead, such as a row of a list; ~ long-presses; /id strokes across it; >CLASS starts that screen;
     * ^ taps the app's newest notification; +MILLIS waits; < presses back): applied in order to the screen that has those views
     * (its dialogs and popups first). Returns whether anything was applied.
     */
    private static boolean type(Activity activity, java.util.Deque<String> input) throws Exception {
        boolean applied = false;
        while (!input.isEmpty()) {
            String step = input.peek();
            if (step.startsWith(">")) {
                // as `am start` would, while the app runs: a screen that nothing in the app starts
                input.pop();
                System.out.println("   > " + step);
                activity.startActivity(new Intent().setClassName(activity, step.substring(1)));
                return true;
            } else if (step.equals("^")) {
                // the app's newest notification, tapped in the notification shade
                input.pop();
                System.out.println("   > " + step);
                java.util.List<android.app.Notification> shown = shadowOf((android.app.NotificationManager)
                        activity.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
                shown.get(shown.size() - 1).contentIntent.send();
                return true;
            }
            if (step.startsWith("+") || step.equals("<")) {
                // the student waits that many milliseconds (for a download, for the teacher), or presses the device's back key
                input.pop();
                System.out.println("   > " + step);
                if (step.equals("<")) {
                    // as a device does: the key goes down and up in the window in front (a dialog's first)
                    View window = windows(activity).get(0);
                    window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                }
                pass(step.equals("<") ? 0 : Long.parseLong(step.substring(1)));
                applied = true;
                if (activity.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                    break;
                }
                continue;
            }
            int eq = step.indexOf('=');
            boolean tap = step.startsWith("@") || step.startsWith("~") || step.startsWith("/");
            String name = tap ? step.substring(1) : step.substring(0, Math.max(eq, 0));
            // a name of digits is a shown text (getIdentifier would read it as a resource number)
            int id = name.matches("\\d+") ? 0 : activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View view = null;
            int direction = 1;
            // what the screen is still loading shows within start.wait
            for (long end = System.currentTimeMillis() + Long.getLong("start.wait", 4000); view == null && System.currentTimeMillis() < end; ) {
                // what shows on the screen first (a pager keeps its hidden neighbour pages)
                for (boolean onScreen : new boolean[] {true, false}) {
                    for (View window : windows(activity)) {
                        java.util.List<View> found = new java.util.ArrayList<>();
                        if (view == null && (id != 0 || tap)) {
                            find(window, id, name, onScreen, tap && !step.startsWith("/"), found);
                            view = top(found);
                        }
                    }
                }
                if (view == null) {
                    // a row or tile that its list holds off screen: the list scrolls on (then back), as under a finger
                    boolean scrolled = false;
                    for (View window : windows(activity)) {
                        scrolled = scrolled || scroll(window, direction);
                    }
                    direction = scrolled ? direction : -1;
                    frames(100);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            if (view == null) {
                break;
            }
            input.pop();
            System.out.println("   > " + step);
            view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
            if (step.startsWith("/")) {
                drag(view);
            } else if (step.startsWith("~")) {
                view.performLongClick();
            } else if (tap && view.getParent() instanceof AdapterView && !view.isClickable()) {
                // a row of a list (a spinner's list too): the list hands on the tap
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (tap && !view.isClickable()) {
                touch(view); // nothing clickable holds it: the touch goes to what lies under the finger
            } else if (tap) {
                view.performClick();
            } else {
                // as the student does: into the field, type, and on to the next one
                view.requestFocus();
                ((TextView) view).setText(step.substring(eq + 1));
                view.clearFocus();
            }
            // a finger's next step comes a second later (taps within 900 ms of the last are dropped by the app), as the frames pass
            pass(1000);
            applied = true;
            if (activity.isFinishing() || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
                break; // the next steps are for the screen this one leads to
            }
        }
        return applied;
    }

    /** A finger's stroke across the view, from its upper left quarter to its lower right. */
    private static void drag(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action,
                    view.getWidth() * (5 + i) / 20f, view.getHeight() * (5 + i) / 20f, 0));
        }
    }

    /** A finger's tap on the middle of the view, given to its window, which hands it to the views under the finger. */
    private static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Scrolls the innermost list or scroll view on the screen that can go on in that direction by its size; false when none can. */
    private static boolean scroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return false;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (scroll(((ViewGroup) view).getChildAt(i), direction)) {
                return true;
            }
        }
        if (view instanceof android.support.v4.view.ViewPager) {
            return false; // pages turn by a swipe, not by scrolling
        } else if (view.canScrollVertically(direction) && view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(direction * view.getHeight());
        } else if (view.canScrollVertically(direction)) {
            view.scrollBy(0, direction * view.getHeight());
        } else if (view.canScrollHorizontally(direction)) {
            view.scrollBy(direction * view.getWidth(), 0);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The views with this id or, without an id, the clickable views that show or are described by this text
     * (a button, a row of a list), in the order they are drawn; only those on the screen when onScreen is set. A tap
     * goes to the nearest clickable view, as a finger's does, or to the row that a list holds (else to the view itself).
     */
    private static void find(View view, int id, String text, boolean onScreen, boolean tap, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE || onScreen && !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) {
            View clickable = view;
            while ((id == 0 || tap) && !clickable.isClickable() && clickable.getParent() instanceof View
                    && (!(clickable.getParent() instanceof AdapterView) || clickable.getParent() instanceof AbsSpinner)) {
                clickable = (View) clickable.getParent();
            }
            found.add(clickable.isClickable() || clickable.getParent() instanceof AdapterView ? clickable : view);
            return;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), id, text, onScreen, tap, found);
        }
    }

    /** Of the views found, the one a finger hits where the first shows: the one drawn on top where they overlap. Null when none is. */
    private static View top(java.util.List<View> found) {
        android.graphics.Rect first = new android.graphics.Rect();
        android.graphics.Rect other = new android.graphics.Rect();
        if (found.isEmpty() || !found.get(0).getGlobalVisibleRect(first)) {
            return found.isEmpty() ? null : found.get(0);
        }
        for (int i = found.size() - 1; i > 0; i--) {
            if (found.get(i).getGlobalVisibleRect(other) && other.contains(first.centerX(), first.centerY())) {
                return found.get(i);
            }
        }
        return found.get(0);
    }

    /** The screen's frames for this long (20 ms each): the looper runs, and scrolls and page changes move on as each draw lets them. */
    private static void frames(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (View window : front == null ? new java.util.ArrayList<View>() : windows(front)) {
                computeScroll(window);
            }
        }
    }

    /** Real time passes for this long, and the screen's frames with it. */
    private static void pass(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(100)) {
            frames(100);
        }
    }

    private static void computeScroll(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.computeScroll();
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The windows of a screen: its dialogs and popups, newest first, then the screen itself. */
    private static java.util.List<View> windows(Activity activity) {
        java.util.List<View> windows = roots(activity);
        windows.remove(activity.getWindow().getDecorView());
        windows.add(activity.getWindow().getDecorView());
        return windows;
    }

    /** The roots of the app's windows whose context is owner's (null: no activity's), newest first. */
    @SuppressWarnings("unchecked")
    private static java.util.List<View> roots(Activity owner) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            for (View root : (java.util.List<View>) global.getMethod("getWindowViews").invoke(global.getMethod("getInstance").invoke(null))) {
                android.content.Context context = root.getContext();
                while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
                    context = ((android.content.ContextWrapper) context).getBaseContext();
                }
                if (context == owner || owner == null && !(context instanceof Activity)) {
                    roots.add(0, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** The student allows what the app asks for, as at Android's permission prompt. */
    static void allowPermissions() throws Exception {
        String[] asked = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
    }

    private static Intent launchIntent() {
        String name = System.getProperty("start.activity", "");
        // the launcher's entry (the first one without start.activity), or am start's intent for any other screen
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        boolean fromLauncher = name.isEmpty();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            fromLauncher |= info.activityInfo.name.equals(name);
            name = name.isEmpty() ? info.activityInfo.name : name;
        }
        Intent intent = fromLauncher ? launcher : new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(data.contains(":") ? android.net.Uri.parse(data) : android.net.Uri.fromFile(new File(data).getAbsoluteFile()));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Runs the main looper, in real time, until the app starts another activity or waitMillis pass. */
    private static Intent idleUntilNextActivity(long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            frames(100);
            showOverlays();
            runServices();
            if (front != null) {
                giveSurfaces(front.getWindow().getDecorView());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static Activity front;
    private static final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private static int startId;

    /**
     * The app's own services that it starts run as on Android: created once, then started by every startService;
     * stopService ends them. Other apps' services (the host system's) are not run.
     */
    private static void runServices() throws ClassNotFoundException {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started = app.getNextStartedService(); started != null; started = app.getNextStartedService()) {
            String name = started.getComponent().getClassName();
            if (!RuntimeEnvironment.getApplication().getPackageName().equals(started.getComponent().getPackageName())) {
                continue;
            }
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), started).create());
            }
            services.get(name).withIntent(started).startCommand(0, ++startId);
        }
        for (Intent stopped = app.getNextStoppedService(); stopped != null; stopped = app.getNextStoppedService()) {
            ServiceController<? extends Service> service = services.remove(stopped.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
    }

    private static final java.util.Set<View> surfaced = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<View, Boolean>());

    /** As Android's compositor does: each SurfaceView and TextureView that shows gets its surface, once. */
    private static void giveSurfaces(View view) {
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof android.view.SurfaceView && surfaced.add(view)) {
            android.view.SurfaceHolder fake = ((android.view.SurfaceView) view).getHolder();
            android.view.Surface surface = new android.view.Surface(new android.graphics.SurfaceTexture(0));
            android.view.SurfaceHolder holder = (android.view.SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(Start.class.getClassLoader(),
                    new Class<?>[] {android.view.SurfaceHolder.class}, (proxy, method, args) ->
                            method.getName().equals("getSurface") ? surface : method.invoke(fake, args));
            for (android.view.SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        } else if (view instanceof android.view.TextureView && ((android.view.TextureView) view).getSurfaceTextureListener() != null && surfaced.add(view)) {
            android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
            ((android.view.TextureView) view).setSurfaceTexture(texture);
            ((android.view.TextureView) view).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private static android.widget.Toast lastToast;
    private static final java.util.Set<View> overlays = new java.util.HashSet<>();

    /** Prints the app's windows over every screen (such as the lock) as they open and close. */
    private static void showOverlays() {
        java.util.Set<View> now = new java.util.HashSet<>();
        for (View root : roots(null)) {
            // a screen's own window (Robolectric's decor has no activity context) is not one of them
            if (!root.getClass().getName().endsWith(".DecorView")) {
                now.add(root);
            }
        }
        for (View root : now) {
            if (overlays.add(root)) {
                System.out.println("== window over the screens opened");
                printTexts(root);
            }
        }
        if (overlays.retainAll(now)) {
            System.out.println("== window over the screens closed");
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        for (View window : windows(activity)) {
            printTexts(window);
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-" + screen + "-" + name + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof android.webkit.WebView && ((android.webkit.WebView) view).getUrl() != null) {
            System.out.println("   web page " + ((android.webkit.WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
