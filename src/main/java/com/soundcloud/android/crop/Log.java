/*
 * Logs crop errors, with their throwable, under one fixed tag.
 */
package com.soundcloud.android.crop;

//裁切日志
class Log {

	private static final String TAG = "android-crop";

	public static void e(String message, Throwable e) {
		android.util.Log.e(TAG, message, e);
	}

}
