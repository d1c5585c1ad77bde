/*
 * Base for the app's activities. It binds the remote service on creation and gives subclasses a
 * lazily cached network client for sending messages, plus a helper that removes fragments by tag.
 * Window-focus changes and back-key presses go from the activity to each BaseFragment in the
 * support fragment manager's list. BaseFragment passes focus on to its own child fragments, so the
 * whole fragment tree sees it.
 */
package com.rentevio.screencast;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.util.List;
import java.util.logging.Logger;

/**
 * provide some common functions.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private String TAG = this.getClass().getSimpleName();
    private boolean resumed;
    private List<Runnable> pendingTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        resumed = true;
        Logger.getGlobal().warning( "BaseActivity:----" + this.getClass().getSimpleName() + "--------------------");

        Log.e("BaseActivity", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

        // Binding is requested on every creation, before super.onCreate restores any saved
        // fragments.
        AppContext.bindRemoteService();
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow simply closes the activity instead of navigating to a parent
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment frag : fragments) {
                if (frag instanceof BaseFragment) {
                    ((BaseFragment) frag).onWindowFocusChanged(hasFocus);
                }
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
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

        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks)
                task.run();
            pendingTasks.clear();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
    }

    private NetClient connection;

    /**
     * The client is fetched from AppContext on first use and cached. While AppContext has none,
     * the message is dropped and the lookup is tried again on the next call.
     */
    protected void sendMessage(NetMessage msg) {
        if (connection == null){
            connection = AppContext.getClient();
        }
        if (connection != null)
            connection.sendMessage(null, msg);
    }

    /**
     * All matching fragments are removed in one transaction, and tags with no match are skipped.
     * commit() throws once state has been saved, so call this only while the activity is active.
     */
    protected void removeFragments(String... tags) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String tag : tags) {
            Fragment f = fm.findFragmentByTag(tag);
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is offered to each BaseFragment in manager order, and the first whose
        // onBackKey returns true consumes it. The default handling runs only if none does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof BaseFragment) {
                        boolean result = ((BaseFragment) f).onBackKey();
                        if (result)
                            return true;
                    }
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
