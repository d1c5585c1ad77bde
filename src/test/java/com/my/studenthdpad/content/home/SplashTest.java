/*
 * Checks the start page's automatic login: with the remember flag, a user name and a password
 * already in HDPadUserSpCache, opening StartPageActivity should log that student in and then start
 * LoginActivity. The student's id and name are read back from static AppConfig fields, not from an
 * intent.
 */
package com.my.studenthdpad.content.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.StartPageActivity;
import com.my.studenthdpad.content.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PlatformServer;

import static com.my.studenthdpad.content.home.Screens.next;
import static com.my.studenthdpad.content.home.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The splash logs the remembered student in, then shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private PlatformServer server;
    /**
     * The same preferences file the login screen uses; the test fills it before the start page
     * opens.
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
    public void splashLogsTheRememberedStudentInThenShowsLogin() throws Exception {
        // Grants every permission the start page checks, so those checks pass under Robolectric
        // before the login runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // commit writes synchronously, unlike apply, so the values are on disk before the activity
        // reads them.
        user.edit().putBoolean("cb_CheckBox", true).putString("PadUserName", "zhangsan").putString("PadpassWord", "123456").commit();
        StartPageActivity splash = open(StartPageActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartPageActivity.class));
        // The login screen starts after the automatic login, so once it has started the student
        // fields are expected to be set.
        next(splash, LoginActivity.class);
        assertEquals("1001", AppConfig.studentId);
        assertEquals("张三", AppConfig.studentName);
    }
}
