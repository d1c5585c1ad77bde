package com.soundcloud.android.crop;

import android.util.Log;

//裁切日志
class c {

	private static final String TAG = "android-crop";

	/**
	 * Logs at error level under the tag "android-crop".
	 */
	public static void b(String message, Throwable e) {
		Log.e(TAG, message, e);
	}

}
