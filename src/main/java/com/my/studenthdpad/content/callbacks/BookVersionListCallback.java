/*
 * Names ViewCallbacks.BookVersionCallback this way and declares nothing of its own.
 */
package com.my.studenthdpad.content.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface BookVersionListCallback extends ViewCallbacks.BookVersionCallback {
}
