/*
 * An alias of ViewCallbacks.MapResultCallback; SourseInfoMapResultDestroyCallback extends it.
 */
package com.my.studenthdpad.content.mvp.contract.callbacks;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface SourseInfoRequester extends ViewCallbacks.MapResultCallback {
}
