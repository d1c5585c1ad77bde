/*
 * Shared base for the student app's activities. On creation each one binds the remote control
 * service and adds window flags to dismiss the keyguard and turn the screen on; it also closes
 * itself when launched with a "finish" extra. A resumed flag decides whether runWhenActive runs a
 * task now or queues it until the next onPostResume. The flag is set in onCreate,
 * onResumeFragments and onPostResume, and cleared in onPause and onUserLeaveHint. Window-focus
 * changes and back-key releases are forwarded to attached BaseFragment instances, and sendMessage
 * fetches the shared StudentClient on first use.
 */
package com.rentevio.smartclass.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import com.zenlatec.net.msg.NetMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    private boolean resumed;
    /**
     * Tasks held back by runWhenActive while inactive; created on first use, run in insertion
     * order and emptied in onPostResume.
     */
    private List<Runnable> pendingRunnables;
    /**
     * Cached client from StudentApplication; stays null until the application returns one.
     */
    private StudentClient messageSender;

    public String TAG = this.getClass().getSimpleName();

    /**
     * The "finish" extra makes the started activity close itself in onCreate or onNewIntent. From
     * a non-activity context, Android requires NEW_TASK to start an activity, and CLEAR_TOP clears
     * activities sitting above an existing instance of the target.
     */
    public static void startAndFinishPrevious(Context activity, Class<? extends BaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("finish", true);
        if (!(activity instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so tasks given to runWhenActive during creation run at once
        // instead of being queued.
        resumed = true;
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        StudentApplication.bindRemoteControlService();

        // finish() does not stop a subclass's onCreate; its code after super.onCreate still runs.
        if (getIntent().getBooleanExtra("finish", false)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same closing rule when an existing instance receives the intent again.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only this activity's own fragments are called here; each BaseFragment passes the call on
        // to its child fragments.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.onWindowFocusChanged(hasFocus);
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Cleared as soon as the user leaves, ahead of onPause, so tasks submitted from then on
        // are queued.
        resumed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
        // Queued tasks run on the main thread in the order added. A task that calls runWhenActive
        // here runs directly because resumed is already true, so the list is not changed while it
        // is being iterated.
        if (pendingRunnables != null && pendingRunnables.size() > 0) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            pendingRunnables.clear();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // onResumeFragments comes before onPostResume, so new tasks may run directly from here,
        // while queued ones still wait for onPostResume.
        resumed = true;
    }

    /**
     * 页面是否已正常显示
     */
    protected boolean isActive() {
        return resumed;
    }

    /**
     * 页面正常显示后，才运行 Runnable 来进行一些 UI 操作
     */
    protected void runWhenActive(Runnable runnable) {
        // Off the main thread the task goes through runOnUiThread; on it, the task runs
        // synchronously. While inactive, a Runnable already in the queue (by equals) is not added
        // twice.
        if (isActive()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread(runnable);
            } else {
                runnable.run();
            }
        } else {
            if (pendingRunnables == null)
                pendingRunnables = new ArrayList<>();
            if (!pendingRunnables.contains(runnable))
                pendingRunnables.add(runnable);
        }
    }

    /**
     * 发送消息
     */
    protected void sendMessage(NetMessage message) {
        // Retried on every call while still null; if no client exists the message is dropped
        // without error.
        if (messageSender == null) {
            messageSender = StudentApplication.getRemoteClient();
        }
        if (messageSender != null)
            messageSender.sendMessage(null, message);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Each BaseFragment is asked in turn, and the first whose consumesBackPress returns true
        // swallows the key; otherwise the default key-up handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof BaseFragment) {
                        if (((BaseFragment) fragment).consumesBackPress()) {
                            return true;
                        }
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
