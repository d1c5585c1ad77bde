package com.my.studenthdpad.content.study;

import android.app.Activity;
import android.app.Dialog;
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

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.PadTestSupport;
import com.my.studenthdpad.content.answerTest.AnswerTiJiaoActivity;
import com.my.studenthdpad.content.answerTest.activity.AnswerAfterclassZYActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.my.studenthdpad.content.PadTestSupport.idle;
import static com.my.studenthdpad.content.PadTestSupport.next;
import static com.my.studenthdpad.content.PadTestSupport.nextScreen;
import static com.my.studenthdpad.content.PadTestSupport.pause;
import static com.my.studenthdpad.content.PadTestSupport.started;
import static com.my.studenthdpad.content.PadTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the study screens (the rest is PadTestSupport's): the home tiles, chapters, answers and dialogs. */
final class StudyApp {
    /** The student pad's screen. */
    static final String TABLET = "w1280dp-h800dp-land";

    private StudyApp() {
    }

    /** The platform stand-in, the pad's screens and the answer screen's pen services. */
    static void start() throws Exception {
        PadTestSupport.start();
        // The pad's screens, as in a fresh process (another part's tests open the primary ones).
        com.my.studenthdpad.content.config.AppConfig.deviceCode = "";
        PadTestSupport.bindPenServices();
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
    static void answerAndSubmit(AnswerAfterclassZYActivity questions, int count) {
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
}
