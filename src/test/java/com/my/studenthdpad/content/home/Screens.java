package com.my.studenthdpad.content.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.config.application.ApplicationHelper;
import com.my.studenthdpad.content.utils.AppConfig;
import com.rentevio.control.ConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home part's tests: the platform stand-in, and the screens opened as the app opens them. */
final class Screens {
    private Screens() {
    }

    /** Starts the platform stand-in and points the app at it. */
    static PlatformServer startServer() throws Exception {
        // The app keeps its context in a static field that the first Application of the test JVM set.
        ApplicationHelper.context = RuntimeEnvironment.getApplication();
        // Likewise the classroom connection, whose receiver was registered on an earlier Application.
        ReflectionHelpers.setStaticField(ConnectionManager.class, "instance", null);
        return PadTestSupport.start();
    }

    /** The activity that `from` starts next, as an intent, once it has started one. */
    static Intent next(final Activity from, Class<? extends Activity> expected) {
        Intent started = nextIntent(from);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * The next activity started, leaving out the classroom core's start page, which the home
     * screen opens in the background whenever it resumes with a token.
     */
    private static Intent nextIntent(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && !intent.getComponent().getClassName().endsWith(".ExternalStartActivity")) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The class name of the activity that `from` starts next. */
    static String nextName(final Activity from) {
        return nextIntent(from).getComponent().getClassName();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row `position` of a list once the list shows it. */
    static void clickRow(final RecyclerView list, final int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 800);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs zhangsan in on the login screen and opens the home screen it starts. */
    static MainActivity logInToHome() {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        Intent home = next(login, MainActivity.class);
        assertNotNull(AppConfig.token);
        return open(MainActivity.class, home);
    }
}
