/*
 * Helpers for GL drawing: they copy arrays into direct NIO buffers in native byte order, convert
 * degrees to radians, and check that a FlipView is usable.
 */
package com.my.studenthdpad.content.utils.bookread.util;

import com.my.studenthdpad.content.utils.bookread.flip.FlipView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GL工具类
 * 
 * 
 */
public class GlUtils {

	/**
	 * Test Flip View
	 */
	public static boolean isValid(FlipView flipView) {
		// False for null, or when the view reports itself destroyed.
		return flipView != null && !flipView.isDestroyed();
	}

	public static FloatBuffer toFloatBuffer(float[] array) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 4); // bytes
																				// per
																				// float
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.put(array);
		// Reset to position 0 after the put, so reads start at the first element.
		floatBuffer.position(0);
		return floatBuffer;
	}

	public static ShortBuffer toShortBuffer(short[] shortArray) {
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(shortArray.length * 2); // bytes
																					// per
																					// short
		byteBuffer.order(ByteOrder.nativeOrder());
		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		shortBuffer.put(shortArray);
		// Same as the float case, with two bytes per value.
		shortBuffer.position(0);
		return shortBuffer;
	}

	public static float toRadians(float angle) {
		// Uses float arithmetic: 90 gives about 1.5708.
		return angle * (float) Math.PI / 180.0f;
	}

}
