/*
 * Base for work run on another thread: each instance gets a process-wide increasing id, subclasses
 * implement execute() and report progress, and run() holds a partial wake lock around execute() so
 * the CPU keeps running while the work lasts. cancel() only sets flags, so execute() has to poll
 * isCanceled() to stop early.
 */
package com.rentevio.ik.fm;

import android.content.Context;
import android.os.PowerManager;

import com.rentevio.screencast.AppContext;

import java.util.concurrent.atomic.AtomicLong;

public abstract class BackgroundTask implements Runnable
{
	/**
	 * Shared by all tasks; incrementAndGet from 0 gives the first task id 1.
	 */
	private static AtomicLong nextId = new AtomicLong(0);
	private long id;
	private int progress;
	private boolean canceled;
	private boolean done;
	private PowerManager.WakeLock wakeLock;

	public BackgroundTask()
	{
		this.id = nextId.incrementAndGet();
	}

	public long getId()
	{
		return id;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	public void cancel()
	{
		if (!canceled)
		{
			// Marks the task done too, so isDone() is true right after a cancel even while
			// execute() may still be running.
			canceled = true;
			done = true;
		}
	}

	public boolean isDone()
	{
		return done;
	}

	public int getProgress()
	{
		return progress;
	}

	protected void setProgress(int progress)
	{
		this.progress = progress;
	}

	private void acquireWakeLock()
	{
		if (wakeLock == null)
		{
			// Created on the first run and reused if the same task runs again.
			wakeLock = ((PowerManager) AppContext.getApplication().getSystemService(Context.POWER_SERVICE)).
					newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "Task_Remote");
		}
		// 申请唤醒锁，若未申请
		if (!wakeLock.isHeld())
		{
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock()
	{
		if (wakeLock != null && wakeLock.isHeld())
		{
			wakeLock.release();
		}
	}

	abstract void execute();

	@Override
	public final void run()
	{
		acquireWakeLock(); // 获取唤醒锁，防止手机休眠
		execute();
		done = true;
		releaseWakeLock(); // 释放唤醒锁，恢复手机睡眠
	}
}
