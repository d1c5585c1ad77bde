/*
 * Counts study minutes from the moment the service starts. A main-thread Handler runs one tick per
 * minute, and each tick adds to the continuous count. The tick then calls onMinute, which rolls
 * the per-day total kept in PrefStore and posts events through EventBus. The pure function
 * antiAddictionEvent decides whether the current minute raises a reminder or an exit. The
 * continuous count lives only in this instance and restarts at 0 after onDestroy, while the day
 * total survives restarts until the date changes.
 */
package com.my.studenthdpad.content.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.my.studenthdpad.content.config.GlobalConfig;
import com.my.studenthdpad.content.entry.Eventbusbean;
import com.my.studenthdpad.content.utils.PrefStore;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 学习计时与防沉迷。每分钟把当天累计学习分钟数存入 PrefStore 的 "cumulativeTime" 并发出事件 444（分钟）；
 * 本次连续学习达到 Anti_addiction_first 分钟时发事件 2（提醒，时间为秒），之后每隔 Anti_addiction_interval
 * 分钟再提醒一次；达到 Anti_addiction_exit 分钟时发事件 3（强制退出）。主界面订阅这些事件，销毁时停止本服务。
 */
public class TimeService extends Service {
    public static final int EVENT_REMIND = 2;
    public static final int EVENT_EXIT = 3;
    public static final int EVENT_TIME = 444;
    private static final long MINUTE = 60 * 1000L;

    /**
     * Bound to the main looper, so every tick, PrefStore write and EventBus post runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int continuousMinutes;
    private boolean running;

    /**
     * The counter is bumped before onMinute, so the first tick, one minute after start, reports
     * minute 1. Each run then posts itself again, which keeps the chain going until
     * removeCallbacks.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            continuousMinutes++;
            onMinute();
            handler.postDelayed(this, MINUTE);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against repeated startService calls: without it a second tick chain would run in
        // parallel and the continuous count would reset.
        if (!running) {
            running = true;
            continuousMinutes = 0;
            handler.postDelayed(tick, MINUTE);
        }
        // If the system kills the service it is not recreated on its own, so counting resumes only
        // when something starts it again.
        return START_NOT_STICKY;
    }

    private void onMinute() {
        PrefStore store = PrefStore.getDefault();
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // A stored day stamp that differs from today's starts the total over. If cumulativeDay
        // still holds yesterday's stamp, cumulative starts at 0 and is saved as 1.
        int cumulative = today.equals(store.getString("cumulativeDay")) ? store.getInt("cumulativeTime", 0) : 0;
        cumulative++;
        store.put("cumulativeDay", today);
        store.put("cumulativeTime", cumulative);
        EventBus.getDefault().post(new TimeEvent(EVENT_TIME, cumulative));

        int event = antiAddictionEvent(continuousMinutes, GlobalConfig.Anti_addiction_first,
                GlobalConfig.Anti_addiction_interval, GlobalConfig.Anti_addiction_exit);
        if (event != 0) {
            // The event carries seconds. At 30 continuous minutes the time is 30 * 60 = 1800.
            EventBus.getDefault().post(new TimeEvent(event, continuousMinutes * 60));
        }
    }

    /**
     * 连续学习 minutes 分钟时该发的事件：到 exit 为 3；到 first 及其后每 interval 分钟为 2；否则 0。
     * 各阈值不大于 0 时不起作用。
     */
    public static int antiAddictionEvent(int minutes, int first, int interval, int exit) {
        // The exit check runs first, so exit wins when it falls on a reminder minute, and past
        // exit nothing fires again. With first 30, interval 10 and exit 60: minute 30 gives 2, 40
        // gives 2, 45 gives 0, 60 gives 3 and 61 gives 0.
        if (exit > 0 && minutes >= exit) {
            return minutes == exit ? EVENT_EXIT : 0;
        }
        if (first > 0 && minutes >= first) {
            // The minutes == first test keeps the first reminder even when interval is 0, which
            // would otherwise divide by zero in the modulo.
            if (minutes == first || (interval > 0 && (minutes - first) % interval == 0)) {
                return EVENT_REMIND;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        // Removing the pending tick stops the chain, and clearing running lets a later
        // onStartCommand start a fresh count.
        handler.removeCallbacks(tick);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Eventbusbean with its time set (minutes for 444, seconds for 2 and 3); subscribers of
     * Eventbusbean receive it.
     */
    static class TimeEvent extends Eventbusbean {
        private final int time;

        TimeEvent(int id, int time) {
            super(id);
            this.time = time;
        }

        @Override
        public int getTime() {
            return time;
        }
    }
}
