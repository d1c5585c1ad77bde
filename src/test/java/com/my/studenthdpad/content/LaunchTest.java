/*
 * Robolectric test of app start: it resolves the launcher intent to StartPageActivity, grants
 * permissions, starts the splash, then runs the main looper in 100 ms rounds for up to six real
 * seconds until an activity start appears. That start must target LoginActivity while the splash
 * is finishing, and the login screen built from it must show its login button and username field.
 */
package com.my.studenthdpad.content;

import android.content.Intent;
import android.os.Looper;

import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.StartPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher starts the splash; after its delay the splash opens the login screen, which shows its form. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsSplashThenLogin() throws Exception {
        // Limiting the package makes resolution consider only this app's launcher activities.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartPageActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        Start.allowPermissions();
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class, launch).setup().get();

        Intent next = null;
        // Each round runs what is due on the main looper and then checks for a started activity;
        // the loop ends on the first one found or after 6000 ms.
        for (long end = System.currentTimeMillis() + 6000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the splash opened nothing", next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Confirms the splash closed itself rather than staying behind the login screen.
        assertTrue(splash.isFinishing());

        // Built from the captured intent so the login screen receives exactly what the splash
        // sent.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.btn_login).isShown());
        assertTrue(login.findViewById(R.id.et_username).isShown());
    }
}
