package com.my.studenthdpad.content;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.api.ApiParams;
import com.my.studenthdpad.content.base.BaseCallback;
import com.my.studenthdpad.content.callbacks.ViewCallbacks;
import com.my.studenthdpad.content.data.login.LoginRequester;
import com.my.studenthdpad.content.entry.LoginSuccessRsp;
import com.my.studenthdpad.content.host.ApiClient;
import com.my.studenthdpad.content.presenter.LoginPresenter;
import com.my.studenthdpad.content.utils.AppConfig;
import com.my.studenthdpad.content.utils.network.RetrofitClient;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.BluetoothLEService;
import com.my.studenthdpad.content.utils.smartpen.oidbluetooth.UsbService;
import com.rentevio.smartclass.student.ExternalStartActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parts' shared test support: the platform stand-in on loopback, the logins, the main looper and the screens the app starts. */
public final class PadTestSupport {
    public static PlatformServer server;

    private PadTestSupport() {
    }

    /** Starts the platform stand-in on a free port and points the app at it. */
    public static PlatformServer start() throws Exception {
        server = PlatformServer.start(0);
        System.setProperty("studenthdpad.baseUrl", server.baseUrl());
        AppConfig.baseUrl = server.baseUrl();
        AppConfig.domain = server.baseUrl();
        RetrofitClient.resetRetrofit();
        ApiClient.getInstance().reset();
        // the push id of this test's install (a static of an earlier test's app would name another id)
        AppConfig.sessionId = "";
        return server;
    }

    public static void stop() {
        server.stop();
    }

    /** What Android does on bindService for the pen services: creates each and hands over its binder. */
    public static void bindPenServices() {
        bind(BluetoothLEService.class);
        bind(UsbService.class);
    }

    private static void bind(Class<? extends Service> service) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), Robolectric.setupService(service).onBind(intent));
    }

    /**
     * Logs in with the login screen's presenter and request, as the login screen does before it
     * opens the home screen.
     */
    public static void login(String username) {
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

    /** Logs in with the login request alone (nothing the presenter stores) and keeps its token. */
    public static void requestLogin(String username) {
        final LoginSuccessRsp[] reply = new LoginSuccessRsp[1];
        new LoginRequester().login(new BaseCallback<LoginSuccessRsp>() {
            @Override public void onStart() { }
            @Override public void onSuccess(LoginSuccessRsp data) { reply[0] = data; }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
            @Override public void onFinish() { }
            @Override public void onRequestStart() { }
            @Override public void onRequestComplete() { }
        }, ApiParams.buildLogin(username, "123456", 1, "00:00:00:00:00:00"));
        waitFor(() -> reply[0] != null);
        assertEquals(200, reply[0].getRet());
        AppConfig.token = reply[0].getData().getToken();
    }

    /** Logs in on the login screen and returns the home screen it opens. */
    public static MainActivity home(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }

    /** Points the platform's address at a gateway that answers every request 502 Bad Gateway; the caller stops it. */
    public static HttpServer refusingGateway() throws java.io.IOException {
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            exchange.sendResponseHeaders(502, -1);
            exchange.close();
        });
        gateway.start();
        AppConfig.baseUrl = AppConfig.domain = "http://127.0.0.1:" + gateway.getAddress().getPort() + "/";
        RetrofitClient.resetRetrofit();
        return gateway;
    }

    /** Opens a screen as its home-screen tile does (the tile only starts it). */
    public static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper (and the loopback replies it waits for) until the app starts a screen:
     * its intent, or null when it starts none.
     */
    public static Intent started() {
        for (int i = 0; i < 100; i++) {
            idle();
            pause(20);
            Intent next = nextScreen();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /**
     * The next screen the app started, past permission requests and the classroom link that the
     * home screen opens on each resume, or null.
     */
    public static Intent nextScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || next.getComponent().getClassName().equals(ExternalStartActivity.class.getName())));
        return next;
    }

    /** The screen the app starts next, created and shown as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper, app time passing, and waits in real time (for replies on OkHttp's threads) until done holds. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            pause(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs what is due on the main looper (app time standing) until the condition holds; replies come on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            pause(20);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * What another student's pad sends: logs in as username and posts one service; the data of its reply.
     * The app's own student posts with the app's login, as a new login of the account ends the earlier one.
     */
    public static JsonElement post(String username, String service, String... fields) throws Exception {
        JsonObject own = new JsonParser().parse(call(AppConfig.token, "App.Student.GetUserInfo")).getAsJsonObject();
        String token = own.has("data") && username.equals(own.getAsJsonObject("data").get("username").getAsString()) ? AppConfig.token
                : new JsonParser().parse(call(null, "App.Student.Stulogin", "username", username, "password", "123456"))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        JsonObject reply = new JsonParser().parse(call(token, service, fields)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("ret").getAsInt());
        return reply.get("data");
    }

    /** Posts one service to the platform stand-in, with the token unless it is null; the reply as sent. */
    public static String call(String token, String service, String... fields) throws Exception {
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
            return s.next();
        }
    }
}
