/*
 * Checks whether the current thread is the main thread and recycles bitmaps.
 */
package com.my.studenthdpad.content.utils.bookread.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具类
 * 
 * 
 */
public class ThreadUtils {

	private static Handler mainHandler;

	public static boolean isMainThread() {
		// A thread without a Looper gets null here, so it counts as not the main thread.
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static void assertMainThread() {
		if (!isMainThread()) {
			throw new RuntimeException("Main thread assertion failed");
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			// Null is ignored; a bitmap that is already recycled only logs a warning.
			if (bitmap.isRecycled()) {
				FlipLog.warn("Bitmap is recycled already?");
			} else {
				bitmap.recycle();
			}
		}
	}
}
