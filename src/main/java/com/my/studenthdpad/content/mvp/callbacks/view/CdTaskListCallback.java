/*
 * An alias of ViewCallbacks.BaseResultCallback that declares no members of its own.
 */
package com.my.studenthdpad.content.mvp.callbacks.view;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface CdTaskListCallback extends ViewCallbacks.BaseResultCallback {
}
