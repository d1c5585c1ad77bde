package com.my.studenthdpad.content.study;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.answerTest.AnswerTiJiaoActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.presenter.LoginPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the study screens: the platform stand-in on loopback, the app's login, the
 * study screens, and the screens the app opens next.
 */
final class StudyApp {
    /** The student pad's screen. */
    static final String TABLET = "w1280dp-h800dp-land";
    static PlatformServer server;

    private StudyApp() {
    }

    static void start() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty("studenthdpad.baseUrl", server.baseUrl());
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.domain = server.baseUrl();
        // The pad's screens, as in a fresh process (another part's tests open the primary ones).
        com.my.studenthdpad.content.config.AppConfig.deviceCode = "";
        bindLocalService(BluetoothLEService.class);
        bindLocalService(UsbService.class);
    }

    /** What Android does on bindService for the answer screen's pen services: hands over their binder. */
    private static void bindLocalService(Class<? extends Service> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), Robolectric.setupService(service).onBind(intent));
    }

    static void stop() {
        server.stop();
    }

    /**
     * Logs in with the login screen's presenter and request, as the login screen does before it
     * opens the home screen.
     */
    static void login(String username) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfig.token = "";
        new LoginPresenter(new ViewCallbacks.LoginSuccessCallback() {
            @Override
            public void onLoginSuccess(LoginSuccessRsp result) {
            }

            @Override
            public void onLoginSuccessRetry(LoginSuccessRsp result) {
            }

            @Override
            public Activity getActivity() {
                return host;
            }
        }).login(ApiParams.buildLogin(username, "123456", 1, ""));
        until(() -> !AppConfig.token.isEmpty());
    }

    /** Logs in on the login screen and returns the home screen it opens. */
    static MainActivity home(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }

    /** Taps the home screen's tile with this title and returns the study screen it opens. */
    static <T extends Activity> T tile(MainActivity home, String title, Class<T> type) {
        RecyclerView tiles = home.findViewById(R.id.activity_main_modules);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            tiles.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = tiles.findViewHolderForAdapterPosition(i);
            if (row != null && withText(row.itemView, title) != null) {
                row.itemView.performClick();
                return next(type);
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Opens a study screen as its home-screen tile does (the tile only starts it). */
    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper (and the loopback replies it waits for) until the app starts a screen. */
    static Intent started() {
        for (int i = 0; i < 100; i++) {
            idle();
            pause();
            Intent next = nextScreen();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no screen was started");
    }

    /**
     * The next screen the app started, past the classroom link that the home screen opens on each
     * resume (com.rentevio.*), or null.
     */
    static Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || next.getComponent().getClassName().startsWith("com.rentevio.")));
        return next;
    }

    /** The screen the app starts next, created and shown as Android would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper, in real time too (for replies on OkHttp's threads), until done holds. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pause() {
        pause(20);
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper for this many seconds of app time (the room poll ticks once a second). */
    static void seconds(int n) {
        for (int i = 0; i < n * 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /**
     * On a chapter list (the first list with id lv), taps rows until the knowledge-point sheet
     * opens, ticks its first point and starts; returns the answer screen's intent.
     */
    static Intent answerFirstPoint(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.lv);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            idle();
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            Dialog sheet = ShadowDialog.getLatestDialog();
            if (sheet != null && sheet.isShowing() && sheet.findViewById(R.id.gridview_bottom_dialog) != null) {
                GridView points = sheet.findViewById(R.id.gridview_bottom_dialog);
                if (points.getAdapter().getCount() == 0) {
                    sheet.dismiss();
                    pause(700);
                    continue;
                }
                View first = points.getAdapter().getView(0, null, points);
                ((CheckBox) first.findViewById(R.id.cb_pkcreatetrack_item)).setChecked(true);
                sheet.findViewById(R.id.tv_startanswer_bottom_dialog).performClick();
                return started();
            }
        }
        throw new AssertionError("no chapter opened its knowledge points");
    }

    /**
     * On the answer screen, ticks each of its questions (the first choice, or "right" on a
     * true/false question), goes on past the last one, and taps commit on the submit screen that
     * opens; its confirmation is left on screen.
     */
    static void answerAndSubmit(AnswerAfterclassZYActivity questions, int count) throws InterruptedException {
        ViewPager pages = questions.findViewById(R.id.vp_answer);
        until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == count);
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i);
            View tick = page.findViewById(R.id.rl_duiCuo).isShown() ? page.findViewById(R.id.cb_CheckBox_Dui)
                    : ((ViewGroup) page.findViewById(R.id.lv_options1)).getChildAt(0);
            tick.performClick();
        }
        Intent submit = null;
        for (int i = 0; i <= count && submit == null; i++) {
            questions.findViewById(R.id.btn_next).performClick();
            idle();
            submit = nextScreen();
        }
        assertEquals(AnswerTiJiaoActivity.class.getName(), submit.getComponent().getClassName());
        AnswerTiJiaoActivity sheet = Robolectric.buildActivity(AnswerTiJiaoActivity.class, submit).setup().get();
        idle();
        sheet.findViewById(R.id.tv_goCommit).performClick();
        idle();
    }

    static boolean dialogShown(Class<? extends Dialog> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Whether a dialog that shows this text is on screen. */
    static boolean dialogShows(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    static void typeInDialog(int edit, String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(edit)).setText(text);
        dialog.findViewById(button).performClick();
        idle();
    }

    /** The first view in the tree whose text is this. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What another student's pad sends: logs in as username and posts one service, returns data. */
    static JsonObject post(String username, String service, String... fields) throws Exception {
        String token = call(null, "App.Student.Stulogin", "username", username, "password", "123456")
                .getAsJsonObject("data").get("token").getAsString();
        JsonObject reply = call(token, service, fields);
        assertEquals(reply.toString(), 200, reply.get("ret").getAsInt());
        return reply.has("data") && reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : null;
    }

    private static JsonObject call(String token, String service, String... fields) throws Exception {
        StringBuilder body = new StringBuilder("service=" + service);
        if (token != null) {
            body.append("&token=").append(token);
        }
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }
}
