package com.my.studenthdpad.content.works;

import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.presenter.LoginPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.rentevio.smartclass.student.ExternalStartActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform stand-in on loopback, the login leading home, and the screens the app opens next. */
final class WorksApp {
    static PlatformServer server;

    private WorksApp() {
    }

    static void start() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty("studenthdpad.baseUrl", server.baseUrl());
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.domain = server.baseUrl();
    }

    static void stop() {
        server.stop();
    }

    /** Bluetooth on, and the pen services bindable: Android creates a bound service and hands its binder to the screen. */
    static void penServices() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bindable(BluetoothLEService.class);
        bindable(UsbService.class);
    }

    private static void bindable(Class<? extends Service> type) {
        Service service = Robolectric.buildService(type).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(RuntimeEnvironment.getApplication(), type),
                new ComponentName(RuntimeEnvironment.getApplication(), type), service.onBind(new Intent()));
    }

    /**
     * Logs in with the login screen's presenter and request, as the login screen does before it
     * opens the home screen.
     */
    static void login(String username) {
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

    /** Opens a screen as its home-screen tile does (the tile only starts it). */
    static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * The intent of the screen the app starts next, or null when it starts none; the classroom
     * connection that the home screen opens on each resume is left aside.
     */
    static Intent started() {
        for (int i = 0; i < 60; i++) {
            idle();
            pause();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && !next.getComponent().getClassName().equals(ExternalStartActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The screen the app starts next, created and shown as Android would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertTrue("no screen was started", intent != null);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper, in real time too (replies come on OkHttp's threads), until done holds. */
    static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            pause();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The first view under root that shows text containing this. */
    static View text(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays out a list and taps its row at this position. */
    static void tapRow(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Lays a list out on a tablet-sized area, so that its rows are bound. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1600, 1200);
    }

    /** What the platform answers this student for a service (the data part of its reply). */
    static JsonElement post(String username, String service, String... params) throws Exception {
        String token = tokenOf(username);
        StringBuilder body = new StringBuilder("service=" + service + "&token=" + token);
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return call(body.toString()).getAsJsonObject().get("data");
    }

    private static String tokenOf(String username) throws Exception {
        return call("service=App.Student.Stulogin&username=" + username + "&password=123456")
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
    }

    private static JsonElement call(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl()).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next());
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
