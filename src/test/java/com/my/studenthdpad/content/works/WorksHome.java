package com.my.studenthdpad.content.works;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.my.studenthdpad.content.MainActivity;
import com.my.studenthdpad.content.R;
import com.my.studenthdpad.content.activity.LoginActivity;

import org.robolectric.Robolectric;

/** The login screen leading to the home screen, and the home screen's module tiles. */
final class WorksHome {
    private WorksHome() {
    }

    /** Logs in on the login screen and returns the home screen it opens. */
    static MainActivity home(String username) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WorksApp.idle();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        return WorksApp.next(MainActivity.class);
    }

    /** Taps the home module with this title and returns the screen it opens. */
    static <T extends Activity> T module(MainActivity home, String title, Class<T> type) {
        RecyclerView modules = home.findViewById(R.id.activity_main_modules);
        for (int i = 0; i < modules.getAdapter().getItemCount(); i++) {
            modules.scrollToPosition(i);
            WorksApp.idle();
            RecyclerView.ViewHolder holder = modules.findViewHolderForAdapterPosition(i);
            if (holder != null && title.contentEquals(((TextView) holder.itemView
                    .findViewById(R.id.item_activity_main_modules_title)).getText())) {
                holder.itemView.performClick();
                return WorksApp.next(type);
            }
        }
        throw new AssertionError("no module " + title);
    }

}
