/*
 * Covers the login screen's own flows against a local PlatformServer: a normal login, the
 * forgotten-password form, the privacy text, and a first login that forces a password change.
 * Tests type into fields by view id, click, then follow the intent the screen starts with
 * Screens.next and open it with Screens.open. Results are checked on intent extras, on the
 * HDPadUserSpCache preferences, on AppConfig.token, or by calling the server directly through
 * PadTestSupport.call. setUp starts the server and resets the static token before each test.
 */
package com.my.studenthdpad.content.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.ChangePasswordActivity;
import com.my.studenthdpad.content.activity.ForgetPasswordActivity;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;


import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static com.my.studenthdpad.content.home.Screens.click;
import static com.my.studenthdpad.content.home.Screens.next;
import static com.my.studenthdpad.content.home.Screens.open;
import static com.my.studenthdpad.content.home.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgotten password, first-login password. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private PlatformServer server;
    /**
     * The preferences file the login screen writes the user name and password into.
     */
    private SharedPreferences user;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        AppConfig.token = "";
        user = RuntimeEnvironment.getApplication().getSharedPreferences("HDPadUserSpCache", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginOpensHomeWithTheStudentAndForgetsAnUnrememberedPassword() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        type(login, R.id.et_username, "zhangsan");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        Intent home = next(login, MainActivity.class);
        // The student's id and real name reach the home screen as intent extras, not through
        // shared state.
        assertEquals("1001", home.getStringExtra("id"));
        assertEquals("张三", home.getStringExtra("realname"));
        assertFalse(AppConfig.token.isEmpty());
        assertEquals("zhangsan", user.getString("PadUserName", null));
        // Without the remember box ticked the password is stored as an empty string rather than
        // removed, so getString returns "" and not its null default.
        assertEquals("", user.getString("PadpassWord", null));
    }

    @Test
    public void forgottenPasswordHandsThePhoneNumberBackToLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_forgetPassword);
        Intent intent = next(login, ForgetPasswordActivity.class);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, intent);
        type(forget, R.id.et_phone, "13800000000");
        type(forget, R.id.et_verificationCode, "1234");
        type(forget, R.id.et_newPassword, "abcd12345");
        type(forget, R.id.et_commitPassword, "abcd12345");
        SeekBar slider = forget.findViewById(R.id.sb_drag);
        // The slider is set to its maximum before saving, as a completed drag would leave it.
        slider.setProgress(slider.getMax());
        click(forget, R.id.rl_keep);
        // Saving finishes the form at once; because Robolectric does not deliver results, the
        // form's result code and intent are then fed to the login screen by hand.
        assertTrue(forget.isFinishing());
        shadowOf(login).receiveResult(intent, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        // The phone number from the result ends up in the login screen's user name field.
        assertEquals("13800000000", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    @Test
    public void privacyTextShowsFromItsAddress() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        click(login, R.id.tv_privacy);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Robolectric's WebView does not fetch pages, only records the URL, so the page is opened
        // here directly.
        String url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webview_privacy)).getLastLoadedUrl();
        // The \A delimiter matches only at the start of input, so next() returns the whole page as
        // one token.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("隐私政策"));
        }
    }

    @Test
    public void firstLoginAsksForANewPasswordThatTheNextLoginUses() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // This account's first login leads to the change-password screen instead of home.
        type(login, R.id.et_username, "wangwu");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        ChangePasswordActivity change = open(ChangePasswordActivity.class, next(login, ChangePasswordActivity.class));
        type(change, R.id.et_newPassword, "abcd12345");
        type(change, R.id.et_commitPassword, "abcd12345");
        click(change, R.id.ll_Commit);
        waitFor(change::isFinishing);
        // The new password is proven by logging in with it straight against the server; "ret":200
        // in the JSON answer marks success.
        assertTrue(PadTestSupport.call(null, "App.Student.Stulogin", "username", "wangwu", "password", "abcd12345").contains("\"ret\":200"));
    }
}
