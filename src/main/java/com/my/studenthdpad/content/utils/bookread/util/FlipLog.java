/*
 * Logs under the tag "FlipView" and provides a per-thread formatter for building messages.
 */
package com.my.studenthdpad.content.utils.bookread.util;

import android.util.Log;

import java.util.Formatter;

/**
 * 日志类
 * 
 */
public class FlipLog {
	/**
	 * Each thread gets its own Formatter and buffer, so concurrent format calls never share them.
	 */
	private static final ThreadLocal<FormatHolder> formatterHolder = new ThreadLocal<FormatHolder>() {
		@Override
		protected FormatHolder initialValue() {
			return createHolder();
		}

		protected FormatHolder createHolder() {
			return new FormatHolder();
		}
	};

	private static class FormatHolder {
		private StringBuilder buffer = new StringBuilder();

		private Formatter formatter = new Formatter(buffer);

		/**
		 * Formats into the buffer, copies the text out, then empties the buffer so the next call
		 * starts clean.
		 */
		public String format(String format, Object... args) {
			formatter.format(format, args);
			String ret = buffer.toString();
			buffer.setLength(0);
			return ret;
		}
	}

	public static String format(String format, Object... args) {
		return formatterHolder.get().format(format, args);
	}

	public static void warn(String message) {
		Log.w("FlipView", message);
	}

	public static void error(String message) {
		Log.e("FlipView", message);
	}

	/**
	 * The message is formatted before Log.e is called, whatever the log level.
	 */
	public static void errorFormatted(String format, Object... args) {
		Log.e("FlipView", format(format, args));
	}
}
