/*
 * Exercises each tab of the settings screen after a real login: setUp logs in, taps the avatar row
 * on home and opens SettingDocumentAllActivity from the intent it starts, so every test begins on
 * that screen holding a token. Outcomes are read from the fragment views, from preferences, from
 * the next started intent, or by asking the server directly with the current AppConfig.token. The
 * update test points the platform.update system property at a temporary file and clears it in a
 * finally block so later tests do not see it.
 */
package com.my.studenthdpad.content.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.activity.LoginActivity;
import com.my.studenthdpad.content.activity.SettingDocumentAllActivity;
import com.my.studenthdpad.content.activity.fragment.setting.activity.ShowGetBookItemVersionListActivity;
import com.my.studenthdpad.content.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;


import server.PlatformServer;

import static com.my.studenthdpad.content.PadTestSupport.waitFor;
import static com.my.studenthdpad.content.home.Screens.click;
import static com.my.studenthdpad.content.home.Screens.clickRow;
import static com.my.studenthdpad.content.home.Screens.logInToHome;
import static com.my.studenthdpad.content.home.Screens.next;
import static com.my.studenthdpad.content.home.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tabs, opened from the home screen's avatar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private PlatformServer server;
    private SettingDocumentAllActivity settings;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        AppConfig.token = "";
        // Another static flag, reset per test like the token so its value does not carry over from
        // earlier tests in the same JVM.
        AppConfig.isUpdating = false;
        MainActivity home = logInToHome();
        click(home, R.id.ll_user);
        settings = open(SettingDocumentAllActivity.class, next(home, SettingDocumentAllActivity.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Clicks the radio button and returns the fragment view found under the tag; findFragmentByTag
     * gives null for an unknown tag, so a wrong tag fails with a NullPointerException before the
     * visibility assertion.
     */
    private View tab(int button, String fragment) {
        click(settings, button);
        Fragment shown = settings.getSupportFragmentManager().findFragmentByTag(fragment);
        assertTrue(shown.isVisible());
        return shown.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheStudent() throws Exception {
        // The profile fragment is the one shown on opening, so no tab is clicked; its fields fill
        // in later, hence the wait on the real name.
        final View profile = settings.getSupportFragmentManager().findFragmentByTag("TabMsgFg").getView();
        waitFor(() -> text(profile, R.id.tv_realName).equals("张三"));
        assertEquals("zhangsan", text(profile, R.id.tv_userName));
    }

    @Test
    public void boundAccountShowsTheUserName() throws Exception {
        View account = tab(R.id.rb_BindAccount, "TabBindAccountFg");
        assertEquals("zhangsan", text(account, R.id.tv_userName));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        View form = tab(R.id.rb_Password, "TabChangePassword");
        ((EditText) form.findViewById(R.id.et_oldPassword)).setText("123456");
        ((EditText) form.findViewById(R.id.et_newPassword)).setText("abcd12345");
        ((EditText) form.findViewById(R.id.et_commitPassword)).setText("abcd12345");
        // A successful change starts the login screen, which the next line waits for.
        form.findViewById(R.id.ll_Commit).performClick();
        next(settings, LoginActivity.class);
        assertTrue(PadTestSupport.call(null, "App.Student.Stulogin", "username", "zhangsan", "password", "abcd12345").contains("\"ret\":200"));
    }

    @Test
    public void textbookChosenForASubjectIsSaved() throws Exception {
        ShowGetBookItemVersionListActivity choose = textbookList();
        final RecyclerView list = choose.findViewById(R.id.rv_XueKelist_2);
        // The last row is chosen; clickRow scrolls and lays out the list at a fixed 1280 by 800
        // until that row has a view holder.
        int last = list.getAdapter().getItemCount() - 1;
        clickRow(list, last);
        // The name is read from the tapped row so the server's current-book answer can be checked
        // for that exact book.
        String name = ((TextView) list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.tv_BookName)).getText().toString();
        click(choose, R.id.tv_goCommit);
        waitFor(choose::isFinishing);
        assertTrue(PadTestSupport.call(AppConfig.token, "App.Knowledge.GetNowBook").contains(name));
    }

    @Test
    public void highlightedTextbookIsSavedWithoutTappingIt() throws Exception {
        ShowGetBookItemVersionListActivity choose = textbookList();
        // The current book is recorded before saving, so the test can check that committing
        // without a tap leaves it unchanged.
        String now = PadTestSupport.call(AppConfig.token, "App.Knowledge.GetNowBook");
        click(choose, R.id.tv_goCommit);
        waitFor(choose::isFinishing);
        assertEquals(now, PadTestSupport.call(AppConfig.token, "App.Knowledge.GetNowBook"));
    }

    /** Opens the first subject's textbook list from the textbook tab, once its rows are there. */
    private ShowGetBookItemVersionListActivity textbookList() throws Exception {
        View books = tab(R.id.rb_verson, "TabVersonKeBenFg");
        clickRow((RecyclerView) books.findViewById(R.id.rv_XueKelist), 0);
        ShowGetBookItemVersionListActivity choose = open(ShowGetBookItemVersionListActivity.class,
                next(settings, ShowGetBookItemVersionListActivity.class));
        final RecyclerView list = choose.findViewById(R.id.rv_XueKelist_2);
        // The list fills after a request, so this waits until the adapter has at least one row
        // before handing the screen back.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return choose;
    }

    @Test
    public void eyeProtectionTurnsTheFilterOnAndIsRemembered() throws Exception {
        // Overlay permission is granted through Robolectric before the switch is flipped; the
        // filter is then expected as the latest dialog, showing.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        View eye = tab(R.id.rb_Activation, "TabEyeprotectionFg");
        ((Switch) eye.findViewById(R.id.open_eye_protenction)).setChecked(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The switch state is kept under eyesopen in the myPreference file, read back here with
        // false as default.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myPreference", Context.MODE_PRIVATE).getBoolean("eyesopen", false));
    }

    @Test
    public void versionTabReportsTheInstalledVersionIsCurrent() throws Exception {
        final View version = tab(R.id.rb_Update, "TabVersionCodeFg");
        waitFor(() -> text(version, R.id.tv_updateinfo).contains("已经是最新版本"));
    }

    @Test
    public void versionTabDownloadsTheOfferedUpdateChecksItAndOffersToInstall() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        // A file of 300000 zero bytes is offered as the update; the test never reads its content
        // back.
        Files.write(apk.toPath(), new byte[300000]);
        System.setProperty("platform.update", apk.getPath());
        try {
            final View version = tab(R.id.rb_Update, "TabVersionCodeFg");
            waitFor(() -> text(version, R.id.tv_updateinfo).contains("1.1.0"));
            final View row = version.findViewById(R.id.ll_Update);
            row.performClick();
            // The row returning to visible is taken as the download and its check being done,
            // before the install intent is looked for.
            waitFor(() -> row.getVisibility() == View.VISIBLE);
            // Offering to install is an intent carrying the Android package archive MIME type.
            assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
        } finally {
            System.clearProperty("platform.update");
        }
    }

    @Test
    public void aboutTabShows() {
        // Passes only if the about fragment becomes visible, which tab asserts.
        tab(R.id.rb_AboutUs, "TabAboutUsFg");
    }
}
