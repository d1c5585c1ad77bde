/*
 * An alias of ViewCallbacks.MapResultCallback with no added members; CdTaskMapResultCallback
 * builds on it.
 */
package com.my.studenthdpad.content.mvp.contract.callback;

import com.my.studenthdpad.content.callbacks.ViewCallbacks;

public interface CountUpdatePresenter extends ViewCallbacks.MapResultCallback {
}
