/*
 * Base for the app's fragments. While the fragment is resumed, it polls AppContext for the remote
 * controller and hands it to onStateUpdate. It also holds back tasks until the fragment is ready
 * and relays window-focus changes to child fragments. onResume starts the poll and runs the queued
 * tasks, and onPause cancels the poll.
 */
package com.rentevio.screencast;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements Runnable {

    /**
     * It is created without a Looper argument, so it posts to the thread that constructed the
     * fragment.
     */
    private Handler handler = new Handler();
    private float density;
    private List<Runnable> pendingTasks;

    private NetClient connection;

    protected void sendMessage(NetMessage msg) {
        if (connection == null) {
            connection = AppContext.getClient();
        }
        if (connection != null) {
            connection.sendMessage(null, msg);
        }
    }

    protected void onWindowFocusChanged(boolean hasFocus) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment frag : fragments) {
                if (frag instanceof BaseFragment) {
                    ((BaseFragment) frag).onWindowFocusChanged(hasFocus);
                }
            }
        }
    }

    protected boolean isReady() {
        return isResumed() && isAdded();
    }

    /**
     * A ready task runs at once on the main thread and is posted to the handler from any other
     * thread. Otherwise it waits in a list, where a task already queued (by equals) is not added
     * twice.
     */
    protected void runWhenReady(Runnable task) {
        if (isReady()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(task);
            } else {
                task.run();
            }
        } else {
            if (pendingTasks == null)
                pendingTasks = new ArrayList<>();
            if (!pendingTasks.contains(task))
                pendingTasks.add(task);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public float getDensity() {
        // Zero doubles as "not yet read", so the metric is fetched once and then cached.
        if (density == 0 && getResources() != null) {
            density = getResources().getDisplayMetrics().density;
        }
        return density;
    }

    @Override
    public void run() {
        // Retries every 300 ms until the service exists, then calls onStateUpdate once per resume.
        RemoteController remote = AppContext.getRemoteService();
        if (remote != null) {
            onStateUpdate(remote);
        } else {
            handler.postDelayed(this, 300);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        handler.post(this);

        if (pendingTasks != null && pendingTasks.size() > 0) {
            for (Runnable task : pendingTasks)
                task.run();
            pendingTasks.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
    }

    protected void onStateUpdate(RemoteController controller) {
    }

    public boolean onBackKey() {
        return false;
    }
}
