/*
 * Callback that receives a boolean pen status each time it changes.
 */
package com.my.studenthdpad.content.utils.smartpen;

public interface PenStateListener {
	public void onStateChanged(boolean status);
}
