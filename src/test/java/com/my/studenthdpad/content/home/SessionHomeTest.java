/*
 * Drives the home screen's two ways of ending a session against a local PlatformServer: a second
 * login of the same account, after which this tablet's next request is answered as kicked out, and
 * logging out through the settings screen. Each test follows the intent the previous screen
 * started with Screens.next and opens it with Screens.open, then checks that the saved password is
 * gone from the HDPadUserSpCache preferences. setUp starts the server and empties the static
 * AppConfig.token before each test; tearDown stops the server.
 */
package com.my.studenthdpad.content.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.InformationActivity;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.SettingDocumentAllActivity;
import com.my.studenthdpad.content.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static com.my.studenthdpad.content.home.Screens.click;
import static com.my.studenthdpad.content.home.Screens.logInToHome;
import static com.my.studenthdpad.content.home.Screens.next;
import static com.my.studenthdpad.content.home.Screens.open;
import static com.my.studenthdpad.content.home.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lost login, and logging out, both reached from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionHomeTest {
    /**
     * Started in setUp and stopped in tearDown; every request the screens make in a test goes to
     * it.
     */
    private PlatformServer server;
    /**
     * The preferences file the login screen writes the user name and password into; the assertions
     * read it directly.
     */
    private SharedPreferences user;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // AppConfig.token is static, so without this a login from an earlier test in the same JVM
        // would still count.
        AppConfig.token = "";
        user = RuntimeEnvironment.getApplication().getSharedPreferences("HDPadUserSpCache", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aLostLoginClearsTheSessionAndReturnsToLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_password, "123456");
        // Ticking the remember box makes the login store the real password, which the check after
        // login confirms, so its later removal proves something.
        click(login, R.id.cb_CheckBox);
        click(login, R.id.btn_login);
        MainActivity home = open(MainActivity.class, next(login, MainActivity.class));
        assertEquals("123456", user.getString("PadpassWord", null));
        // The same account logs in on another tablet: this login's next answer is ret 411.
        PadTestSupport.call(null, "App.Student.Stulogin", "username", "zhangsan", "password", "123456");
        click(home, R.id.ll_xingxi);
        InformationActivity messages = open(InformationActivity.class, next(home, InformationActivity.class));
        // The dialog appears only after the message screen's request comes back, so the test polls
        // until it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog kicked = ShadowDialog.getLatestDialog();
        assertEquals("当前账号已在另一台设备登录！", ((TextView) kicked.findViewById(R.id.tv_timer_dialog_content2)).getText().toString());
        // Confirming the dialog is the step after which the login screen must start and the stored
        // password must be gone.
        kicked.findViewById(R.id.btn_timer_dialog_proceed).performClick();
        next(messages, LoginActivity.class);
        assertFalse(user.contains("PadpassWord"));
    }

    @Test
    public void logoutFromSettingsClearsTheSessionAndClosesHome() throws Exception {
        MainActivity home = logInToHome();
        click(home, R.id.ll_user);
        Intent opened = next(home, SettingDocumentAllActivity.class);
        SettingDocumentAllActivity settings = open(SettingDocumentAllActivity.class, opened);
        // Selects the bound-account tab first; the exit row is clicked only after it.
        click(settings, R.id.rb_BindAccount);
        click(settings, R.id.lv_goExit);
        next(settings, LoginActivity.class);
        assertFalse(user.contains("PadpassWord"));
        // Robolectric does not deliver activity results on its own, so the settings screen's
        // result is passed to home by hand; home finishing on that result is what this test
        // checks.
        shadowOf(home).receiveResult(opened, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertTrue(home.isFinishing());
    }
}
