/*
 * Fragment base that mirrors BaseActivity's deferred UI tasks and hands subclasses the shared
 * StudentClient once it exists. The fragment is itself the Runnable posted on the application
 * handler at each onResume. run polls every 300 ms until StudentApplication returns a client and
 * then calls onSessionReady; onPause removes any pending poll. Focus changes cascade down through
 * child BaseFragment instances.
 */
package com.rentevio.smartclass.student;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements Runnable {

    /**
     * Tasks queued by runWhenActive while not active; run and emptied in onResume.
     */
    private List<Runnable> pendingRunnables;

    /**
     * 当前Activity窗口焦点发生变化
     */
    protected void onWindowFocusChanged(boolean hasFocus) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.onWindowFocusChanged(hasFocus);
                }
            }
        }
    }

    /**
     * 页面是否已正常显示
     */
    protected boolean isActive() {
        // Requires the fragment to be both resumed and attached.
        return this.isResumed() && this.isAdded();
    }

    /**
     * 页面正常显示后，才运行 Runnable 来进行一些 UI 操作
     */
    protected void runWhenActive(Runnable runnable) {
        if (isActive()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Posted to the application's shared Handler instead of running on the calling
                // thread.
                getHandler().post(runnable);
            } else {
                runnable.run();
            }
        } else {
            if (pendingRunnables == null)
                pendingRunnables = new ArrayList<>();
            // A Runnable already queued (by equals) is not queued again.
            if (!pendingRunnables.contains(runnable))
                pendingRunnables.add(runnable);
        }
    }

    public Handler getHandler() {
        return StudentApplication.getHandler();
    }

    /**
     * onSessionReady()的包装
     */
    @Override
    public void run() {
        StudentClient strClient = StudentApplication.getRemoteClient();
        if (strClient != null) {
            this.onSessionReady(strClient);
        } else {
            // Retries after 300 ms for as long as the fragment stays resumed, since onPause
            // removes this callback.
            getHandler().postDelayed(this, 300L);
        }
    }

    /**
     * 可以使用StudentClient时才会执行该方法
     *
     * @param strClient StudentClient对象
     */
    @SuppressWarnings("unused")
    protected void onSessionReady(StudentClient strClient) {
        // NOP
    }


    @Override
    public void onResume() {
        super.onResume();
        //noinspection WrongThread
        getHandler().post(this);
        // Queued tasks run synchronously here, before the posted run() reaches onSessionReady.
        if (pendingRunnables != null && pendingRunnables.size() > 0) {
            for (Runnable runnable : pendingRunnables) {
                runnable.run();
            }
            pendingRunnables.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes both the first post and any pending 300 ms retry, so onSessionReady is not
        // called while paused.
        getHandler().removeCallbacks(this);
    }

    /**
     * Subclasses return true to swallow the back key in BaseActivity.onKeyUp.
     */
    public boolean consumesBackPress() {
        return false;
    }
}
