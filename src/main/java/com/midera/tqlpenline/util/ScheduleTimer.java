/*
 * Runs a listener repeatedly on a java.util.Timer thread. startTimer schedules a task that calls
 * whichever listener is set at each tick, and exit cancels the timer, which then can't schedule
 * again.
 */
package com.midera.tqlpenline.util;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTimer {
    private Timer timer;
    private TimerTask timerTask;
    private OnScheduleListener listener;

    public ScheduleTimer() {
        timer = new Timer();
    }

    public void startTimer(long delay, long interval) {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSchedule();
                }
            }
        };
        // Each call adds another task to the same timer; only the latest is kept in timerTask, but
        // timer.cancel in exit stops them all.
        timer.schedule(timerTask, delay, interval);
    }

    public void exit() {
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
    }

    public void setOnScheduleListener(OnScheduleListener listener) {
        this.listener = listener;
    }

    public interface OnScheduleListener {
        void onSchedule();
    }
}
